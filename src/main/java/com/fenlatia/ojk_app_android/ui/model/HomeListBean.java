/*
 * Models one page of list results as an int total plus a list of DataBean rows, each row a flat
 * set of listing properties with JavaBeans accessors. No method computes anything: every getter
 * returns the stored field and every setter overwrites it. Fields that are never set read as 0 or
 * null, except publishType, which reads -1.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

public class HomeListBean {

    /**
     * total is stored separately from data, so nothing here keeps it equal to data.size(); total
     * can read 40 while data holds 10 rows.
     */
    private int total;
    /**
     * data is null until setData runs, and setData keeps the given list reference without copying
     * it.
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
     * Static nested row type; some field declarations (isUp, realtyBizScope) sit among the
     * accessors, which Java permits since field scope spans the class body.
     */
    public static class DataBean {
        /**
         * The -1 initializer lets an unset publishType be told apart from a real 0, unlike every
         * other int field in this class, which starts at 0.
         */
        private int publishType = -1;
        private int id;
        private String auction;
        private String ageLimit;
        private String houseType;
        /**
         * leaseType is a String here, while HouseDetailBean holds a field of the same name as an
         * int, so moving a value between them needs an explicit conversion.
         */
        private String leaseType;
        private String realtyImage;
        private int realtyType;
        private String realtyTitle;
        private String cityName;
        private String areaName;
        private String floorSpace;
        private String realtyStatus;
        /**
         * adminPhoneNo, adminWxNo and adminWxQr are independent Strings; none is checked for
         * format or presence.
         */
        private String adminPhoneNo;
        private String adminWxNo;
        private String adminWxQr;
        /**
         * avgPrice and totalPriceRange are text, so no arithmetic or formatting happens in this
         * class, and unit is a separate int with no link to either String enforced here.
         */
        private String avgPrice;
        private String totalPriceRange;
        private int unit;
        private String publishName;
        private String publishAvatar;
        private int adminId;
        private String video;
        /**
         * bottom, like isInvalid and isUp, is a plain int with no range check, so any value, not
         * just 0 or 1, is stored as given.
         */
        private int bottom;
        private String singleRoom;
        private String publishDateTxt;
        /**
         * totalPageviews is held as a String, so a count of 1200 comes back as the text "1200" and
         * must be parsed before any arithmetic.
         */
        private String totalPageviews;
        private String sourceFlagStr;
        private int isInvalid;//1有效;0无效


        public int getIsUp() {
            return isUp;
        }

        public void setIsUp(int isUp) {
            this.isUp = isUp;
        }

        private int isUp;//置顶活动

        public String getTotalPageviews() {
            return totalPageviews;
        }

        public void setTotalPageviews(String totalPageviews) {
            this.totalPageviews = totalPageviews;
        }

        public String getPublishDateTxt() {
            return publishDateTxt;
        }

        public void setPublishDateTxt(String publishDateTxt) {
            this.publishDateTxt = publishDateTxt;
        }

        public int getPublishType() {
            return publishType;
        }

        public void setPublishType(int publishType) {
            this.publishType = publishType;
        }

        public int getAdminId() {
            return adminId;
        }

        public void setAdminId(int adminId) {
            this.adminId = adminId;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getBottom() {
            return bottom;
        }

        public int getIsInvalid() {
            return isInvalid;
        }

        public void setIsInvalid(int isInvalid) {
            this.isInvalid = isInvalid;
        }

        public String getSingleRoom() {
            return singleRoom;
        }

        public void setSingleRoom(String singleRoom) {
            this.singleRoom = singleRoom;
        }

        public String getAuction() {
            return auction;
        }

        public void setAuction(String auction) {
            this.auction = auction;
        }

        /**
         * getRealtyBizScope reads a field declared just below its setter; like the other Strings,
         * it is null until set.
         */
        public String getRealtyBizScope() {
            return realtyBizScope;
        }

        public void setRealtyBizScope(String realtyBizScope) {
            this.realtyBizScope = realtyBizScope;
        }

        private String realtyBizScope;//营业执照经营
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAgeLimit() {
            return ageLimit;
        }

        public void setAgeLimit(String ageLimit) {
            this.ageLimit = ageLimit;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getLeaseType() {
            return leaseType;
        }

        public void setLeaseType(String leaseType) {
            this.leaseType = leaseType;
        }

        public String getRealtyImage() {
            return realtyImage;
        }

        public void setRealtyImage(String realtyImage) {
            this.realtyImage = realtyImage;
        }

        public int getRealtyType() {
            return realtyType;
        }

        public void setRealtyType(int realtyType) {
            this.realtyType = realtyType;
        }

        public String getRealtyTitle() {
            return realtyTitle;
        }

        public void setRealtyTitle(String realtyTitle) {
            this.realtyTitle = realtyTitle;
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

        public String getFloorSpace() {
            return floorSpace;
        }

        public void setFloorSpace(String floorSpace) {
            this.floorSpace = floorSpace;
        }

        public String getRealtyStatus() {
            return realtyStatus;
        }

        public void setRealtyStatus(String realtyStatus) {
            this.realtyStatus = realtyStatus;
        }

        public String getAdminPhoneNo() {
            return adminPhoneNo;
        }

        public void setAdminPhoneNo(String adminPhoneNo) {
            this.adminPhoneNo = adminPhoneNo;
        }

        public String getAdminWxNo() {
            return adminWxNo;
        }

        public void setAdminWxNo(String adminWxNo) {
            this.adminWxNo = adminWxNo;
        }

        public String getAdminWxQr() {
            return adminWxQr;
        }

        public void setAdminWxQr(String adminWxQr) {
            this.adminWxQr = adminWxQr;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public String getTotalPriceRange() {
            return totalPriceRange;
        }

        public void setTotalPriceRange(String totalPriceRange) {
            this.totalPriceRange = totalPriceRange;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public String getPublishName() {
            return publishName;
        }

        public void setPublishName(String publishName) {
            this.publishName = publishName;
        }

        public String getPublishAvatar() {
            return publishAvatar;
        }

        public void setPublishAvatar(String publishAvatar) {
            this.publishAvatar = publishAvatar;
        }

        public String getSourceFlagStr() {
            return sourceFlagStr;
        }

        public void setSourceFlagStr(String sourceFlagStr) {
            this.sourceFlagStr = sourceFlagStr;
        }
    }
}
