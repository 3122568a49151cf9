/*
 * Collects listing fields as public, mostly String members, with nested NearData and HouseData
 * holders, all mutable and without accessors or checks.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

public class PostHouseBean {
    /**
     * realtyType is the only int among the top-level fields, so an unset value reads 0, whereas
     * unset Strings read null.
     */
    public int realtyType;
    public String id;
    public String token;
    public String ageLimit;
    public String leaseType;
    public String realtyTitle;
    public String cityId;
    public String cityName;
    public String areaName;
    public String addr;
    public String adminPhoneNo;
    public String adminWxNo;
    public String avgTotalPrice;
    public String avgPrice;
    public String avgFloorSpace;
    public String isAvgMeet;
    public String isAuction;
    public String saleTime;
    public String images;
    public String video;
    public String realtyDesc;
    public String roomNum;
    public String isSingleRoom;
    public String manageFee;
    public String isMeet;
    /**
     * The two lists and the NearData field start null, so code filling them must create the list
     * or the NearData object itself.
     */
    public List<SpecsBean> specs;//基本参数
    public List<HouseData> houseTypeRequests;//户型
    public NearData nearbyRequest;//周边


    public static class NearData {
        public String trafficInfo;
        public String hospitalInfo;
        public String marketInfo;
        public String schoolInfo;
    }

    /**
     * HouseData keeps all nine values as text and matches HouseDetailBean.HouseTypeRequestsBean
     * field for field.
     */
    public static class HouseData {
        public String houseTypeId;
        public String proportion;
        public String roomNum;
        public String remark;
        public String toiletNum;
        public String livingNum;
        public String housePrice;
        public String cookNum;
        public String houseImage;
    }
}
