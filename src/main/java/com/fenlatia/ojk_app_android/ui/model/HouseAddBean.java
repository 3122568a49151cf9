/*
 * Plain data holder for one floor plan of a new home: nine string fields, each with a getter and
 * setter and no logic, so nothing here checks or converts what is stored. Every field is a String,
 * so the default Java serialization that Serializable enables covers the whole object without
 * extra code.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.io.Serializable;

/**
 * 新房的一个户型，以 json 存在 SharedPreferences 的 house_data 里，也经 Intent 传递
 */
public class HouseAddBean implements Serializable {
    /**
     * Nothing here enforces that prefix; the setter stores whatever value it is given, including
     * null.
     */
    private String houseTypeId;//本地新增的以 yy_ 开头
    private String houseImage;
    /**
     * Room, living room, toilet and kitchen counts are kept as text, so any parsing to numbers or
     * range check has to happen wherever they are read.
     */
    private String roomNum;
    private String livingNum;
    private String toiletNum;
    private String cookNum;
    private String proportion;//面积
    /**
     * Price is free text too, with no unit or number format enforced by this class.
     */
    private String housePrice;
    private String remark;

    public String getHouseTypeId() {
        return houseTypeId;
    }

    public void setHouseTypeId(String houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public String getHouseImage() {
        return houseImage;
    }

    public void setHouseImage(String houseImage) {
        this.houseImage = houseImage;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getLivingNum() {
        return livingNum;
    }

    public void setLivingNum(String livingNum) {
        this.livingNum = livingNum;
    }

    public String getToiletNum() {
        return toiletNum;
    }

    public void setToiletNum(String toiletNum) {
        this.toiletNum = toiletNum;
    }

    public String getCookNum() {
        return cookNum;
    }

    public void setCookNum(String cookNum) {
        this.cookNum = cookNum;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
