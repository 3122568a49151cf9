/*
 * Models one listing's detail as flat fields plus three static nested types: NearbyRequestBean
 * with four text fields, HouseTypeRequestsBean with nine text fields, and SpecsBean with one
 * parameter and its value. Accessors only store and return fields, so the lists and the nested
 * object are null until set and are shared by reference with whoever set them. Several fields are
 * ints here but Strings in PostHouseBean, which uses matching field names and has nested NearData
 * and HouseData types with the same fields.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

public class HouseDetailBean {

    /**
     * id is an int here but a String in PostHouseBean; an unset id reads 0 rather than null.
     */
    private int id;
    private String ageLimit;
    /**
     * leaseType is an int here but a String in both HomeListBean.DataBean and PostHouseBean, so
     * copying between them needs Integer.parseInt or String.valueOf, and parseInt throws on null
     * or non-numeric text.
     */
    private int leaseType;
    private int realtyType;
    private String realtyTitle;
    /**
     * cityId is an int here and a String in PostHouseBean; an unset cityId reads 0.
     */
    private int cityId;
    private String cityName;
    private String areaName;
    private String addr;
    /**
     * phoneCode is a String kept separately from adminPhoneNo; this class neither joins nor
     * validates them.
     */
    private String phoneCode;
    private String adminPhoneNo;
    private String adminWxNo;
    /**
     * avgTotalPrice, avgPrice and avgFloorSpace are text, so no price per area is derived here;
     * dividing one by another needs the caller to parse both.
     */
    private String avgTotalPrice;
    private String avgPrice;
    private String avgFloorSpace;
    /**
     * isAvgMeet and isMeet are int flags with no range check, while PostHouseBean keeps both as
     * Strings.
     */
    private int isAvgMeet;
    /**
     * saleTime is text; no date parsing happens in this class.
     */
    private String saleTime;
    /**
     * images is a single String rather than a list, and this class does not split it, so any
     * separator format is left to the code that reads it.
     */
    private String images;
    private String video;
    private String realtyDesc;
    /**
     * roomNum is an int here but a String inside HouseTypeRequestsBean and PostHouseBean.
     */
    private int roomNum;
    /**
     * isSingleRoom is held as a String, unlike the int fields isMeet, isAvgMeet and isAuction, so
     * code testing it compares text.
     */
    private String isSingleRoom;
    private String manageFee;
    private int isMeet;
    private NearbyRequestBean nearbyRequest;
    /**
     * editAuth is the only boolean, and under the JavaBeans pattern its getter is isEditAuth, not
     * getEditAuth.
     */
    private boolean editAuth;
    /**
     * Both lists are stored and returned as the same reference, with no copying and no replacement
     * of null by an empty list.
     */
    private List<HouseTypeRequestsBean> houseTypeRequests;
    private List<SpecsBean> specs;
    private int isAuction;//是否拍卖 1 为拍卖房子

    public int getIsAuction() {
        return isAuction;
    }

    public void setIsAuction(int isAuction) {
        this.isAuction = isAuction;
    }

    public String getManageFee() {
        return manageFee;
    }

    public void setManageFee(String manageFee) {
        this.manageFee = manageFee;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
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

    public String getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAvgFloorSpace() {
        return avgFloorSpace;
    }

    public void setAvgFloorSpace(String avgFloorSpace) {
        this.avgFloorSpace = avgFloorSpace;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getAvgTotalPrice() {
        return avgTotalPrice;
    }

    public void setAvgTotalPrice(String avgTotalPrice) {
        this.avgTotalPrice = avgTotalPrice;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isEditAuth() {
        return editAuth;
    }

    public void setEditAuth(boolean editAuth) {
        this.editAuth = editAuth;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getIsAvgMeet() {
        return isAvgMeet;
    }

    public void setIsAvgMeet(int isAvgMeet) {
        this.isAvgMeet = isAvgMeet;
    }

    public int getIsMeet() {
        return isMeet;
    }

    public void setIsMeet(int isMeet) {
        this.isMeet = isMeet;
    }

    public String getIsSingleRoom() {
        return isSingleRoom;
    }

    public void setIsSingleRoom(String isSingleRoom) {
        this.isSingleRoom = isSingleRoom;
    }

    public int getLeaseType() {
        return leaseType;
    }

    public void setLeaseType(int leaseType) {
        this.leaseType = leaseType;
    }

    public NearbyRequestBean getNearbyRequest() {
        return nearbyRequest;
    }

    public void setNearbyRequest(NearbyRequestBean nearbyRequest) {
        this.nearbyRequest = nearbyRequest;
    }

    public String getRealtyDesc() {
        return realtyDesc;
    }

    public void setRealtyDesc(String realtyDesc) {
        this.realtyDesc = realtyDesc;
    }

    public String getRealtyTitle() {
        return realtyTitle;
    }

    public void setRealtyTitle(String realtyTitle) {
        this.realtyTitle = realtyTitle;
    }

    public int getRealtyType() {
        return realtyType;
    }

    public void setRealtyType(int realtyType) {
        this.realtyType = realtyType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<HouseTypeRequestsBean> getHouseTypeRequests() {
        return houseTypeRequests;
    }

    public void setHouseTypeRequests(List<HouseTypeRequestsBean> houseTypeRequests) {
        this.houseTypeRequests = houseTypeRequests;
    }

    public List<SpecsBean> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SpecsBean> specs) {
        this.specs = specs;
    }

    /**
     * Four independent String fields; a HouseDetailBean holds no instance of this type until
     * setNearbyRequest runs.
     */
    public static class NearbyRequestBean {

        private String trafficInfo;
        private String hospitalInfo;
        private String marketInfo;
        private String schoolInfo;

        public String getHospitalInfo() {
            return hospitalInfo;
        }

        public void setHospitalInfo(String hospitalInfo) {
            this.hospitalInfo = hospitalInfo;
        }

        public String getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(String marketInfo) {
            this.marketInfo = marketInfo;
        }

        public String getSchoolInfo() {
            return schoolInfo;
        }

        public void setSchoolInfo(String schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        public String getTrafficInfo() {
            return trafficInfo;
        }

        public void setTrafficInfo(String trafficInfo) {
            this.trafficInfo = trafficInfo;
        }
    }

    /**
     * All nine fields, counts and price included, are Strings, so a roomNum of "3" and a toiletNum
     * of "2" must be parsed before they can be summed; the same nine names appear as public fields
     * in PostHouseBean.HouseData.
     */
    public static class HouseTypeRequestsBean {

        private String houseTypeId;
        private String roomNum;
        private String remark;
        private String toiletNum;
        private String livingNum;
        private String housePrice;
        private String cookNum;
        private String houseImage;
        private String proportion;

        public String getCookNum() {
            return cookNum;
        }

        public void setCookNum(String cookNum) {
            this.cookNum = cookNum;
        }

        public String getHouseImage() {
            return houseImage;
        }

        public void setHouseImage(String houseImage) {
            this.houseImage = houseImage;
        }

        public String getHousePrice() {
            return housePrice;
        }

        public void setHousePrice(String housePrice) {
            this.housePrice = housePrice;
        }

        public String getHouseTypeId() {
            return houseTypeId;
        }

        public void setHouseTypeId(String houseTypeId) {
            this.houseTypeId = houseTypeId;
        }

        public String getLivingNum() {
            return livingNum;
        }

        public void setLivingNum(String livingNum) {
            this.livingNum = livingNum;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(String roomNum) {
            this.roomNum = roomNum;
        }

        public String getToiletNum() {
            return toiletNum;
        }

        public void setToiletNum(String toiletNum) {
            this.toiletNum = toiletNum;
        }
    }

    /**
     * Holds one parameter with a single paramValue String, whereas DyScreenBean, with the same
     * realtyParam, dictCode and oneMoreType fields, carries a list of values.
     */
    public static class SpecsBean {

        private String realtyParam;
        private String dictCode;
        /**
         * oneMoreType is an int that starts at 0; no set of accepted values is enforced here.
         */
        private int oneMoreType;
        private String paramValue;

        public String getDictCode() {
            return dictCode;
        }

        public void setDictCode(String dictCode) {
            this.dictCode = dictCode;
        }

        public int getOneMoreType() {
            return oneMoreType;
        }

        public void setOneMoreType(int oneMoreType) {
            this.oneMoreType = oneMoreType;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }

        public String getRealtyParam() {
            return realtyParam;
        }

        public void setRealtyParam(String realtyParam) {
            this.realtyParam = realtyParam;
        }
    }
}
