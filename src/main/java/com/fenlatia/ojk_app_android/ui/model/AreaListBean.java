/*
 * Data holder for one group of the city map: a domestic or foreign flag and its cities, each with
 * an id, a name and a list of district names.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

/**
 * 国内或国外的城市及其区域（v2/queryCityMap 的一组）
 */
public class AreaListBean {
    private int cityType;//0 国内，1 国外
    /**
     * Stays null if the response has no cities key.
     */
    private List<CitiesBean> cities;

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }

    /**
     * 一个城市
     */
    public static class CitiesBean {
        private int id;
        private String cityName;
        /**
         * District names only, with no ids.
         */
        private List<String> areaNameList;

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

        public List<String> getAreaNameList() {
            return areaNameList;
        }

        public void setAreaNameList(List<String> areaNameList) {
            this.areaNameList = areaNameList;
        }
    }
}
