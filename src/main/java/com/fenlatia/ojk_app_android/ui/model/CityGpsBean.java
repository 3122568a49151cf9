/*
 * Data holder for the located city: an id, a name and the same domestic or foreign flag used by
 * the other city beans.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 定位城市（localCity）
 */
public class CityGpsBean {
    /**
     * The id is a String here, while AreaListBean and CityMapBean use int.
     */
    private String cityId;
    private String cityName;
    private int cityType;//0 国内，1 国外

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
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
}
