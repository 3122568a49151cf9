/*
 * Three-level picker data held in public fields. Each level's toString returns its label, so a
 * picker that shows items by toString displays name, cityName or area.
 */
package com.fenlatia.ojk_app_android.ui.model;

import java.util.List;

/**
 * 地区选择器的三级数据：国内/国外 - 城市 - 区域，toString 是选择器里显示的文字
 */
public class GnWbean {
    public String name;
    public int citytype;//0 国内，1 国外
    public List<CityBean> city;

    @Override
    public String toString() {
        return name;
    }

    public static class CityBean {
        public int id;
        public String cityName;
        public List<Area> area;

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

        /**
         * CityBean has a setter for area but no getter, so the public field is read directly.
         */
        public void setArea(List<Area> area) {
            this.area = area;
        }

        @Override
        public String toString() {
            return cityName;
        }

        public static class Area {
            public String area;

            @Override
            public String toString() {
                return area;
            }
        }
    }
}
