/*
 * Holds one page of a service list: a total count plus the items on this page, each a nested
 * DataBean with title, subtitle, image address, phone number and a display flag. Every member is a
 * plain field with a getter and setter, and none of them has logic.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

/**
 * O记服务列表的一页（queryGroup）
 */
public class LookRoomBean {
    /**
     * Independent of data.size(); nothing in this class ties the two together.
     */
    private int total;
    /**
     * Stays null until setData is called, so code that iterates it must handle null.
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
     * 一项服务
     */
    public static class DataBean {
        private String groupTitle;
        private String groupSecTitle;
        private String groupImageUrl;
        private String groupPhoneNo;
        /**
         * An int field defaults to 0, so only items explicitly set to 1 show the footer.
         */
        private int bottom;//客户端设置，1 显示底部

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public String getGroupSecTitle() {
            return groupSecTitle;
        }

        public void setGroupSecTitle(String groupSecTitle) {
            this.groupSecTitle = groupSecTitle;
        }

        public String getGroupImageUrl() {
            return groupImageUrl;
        }

        public void setGroupImageUrl(String groupImageUrl) {
            this.groupImageUrl = groupImageUrl;
        }

        public String getGroupPhoneNo() {
            return groupPhoneNo;
        }

        public void setGroupPhoneNo(String groupPhoneNo) {
            this.groupPhoneNo = groupPhoneNo;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }
}
