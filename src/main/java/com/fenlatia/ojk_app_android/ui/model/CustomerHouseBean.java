/*
 * Data holder for one page of customer housing requests: a total count plus the rows of this page.
 * Each row carries the request details as strings, the server's handled and read flags, and the
 * client-side bottom flag.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

/**
 * 客户找房列表的一页（queryApplyRealty）
 */
public class CustomerHouseBean {
    private int total;
    /**
     * Stays null if the response omits the key.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条找房需求
     */
    public static class DataBean {
        private int id;
        private String cityName;
        private String areaName;
        /**
         * Budget, house type and floor space are kept as strings exactly as received, with no
         * parsing.
         */
        private String budget;
        private String houseType;
        private String floorSpace;
        /**
         * This fixed-width pattern sorts correctly as plain text, so string order matches time
         * order.
         */
        private String createTime;//yyyy-MM-dd HH:mm
        /**
         * An absent key leaves 0, so the row reads as unhandled and unread.
         */
        private int isHandle;//0 未处理
        private int isRead;//0 未读
        /**
         * This is 0 after parsing unless the response has the key, and the client sets it
         * afterwards.
         */
        private int bottom;//客户端设置，1 显示底部

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getBudget() {
            return budget;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getFloorSpace() {
            return floorSpace;
        }

        public void setFloorSpace(String floorSpace) {
            this.floorSpace = floorSpace;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getIsHandle() {
            return isHandle;
        }

        public void setIsHandle(int isHandle) {
            this.isHandle = isHandle;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }
}
