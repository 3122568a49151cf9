/*
 * Data holder for one selectable city with an int id, a domestic or foreign flag, and separate
 * stored and display names.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 城市选择页的一个城市（queryCityMap），cityNameShow 是显示用的名字
 */
public class CityMapBean {
    /**
     * An int id, unlike the String cityId in CityGpsBean.
     */
    private int id;
    private String cityName;
    private int cityType;//0 国内，1 国外
    private String cityNameShow;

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

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public String getCityNameShow() {
        return cityNameShow;
    }

    public void setCityNameShow(String cityNameShow) {
        this.cityNameShow = cityNameShow;
    }
}
