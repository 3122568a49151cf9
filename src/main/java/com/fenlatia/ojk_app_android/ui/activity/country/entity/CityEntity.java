/*
 * Immutable country or region entry with a dial code and a name. getIndexField returns the name,
 * so indexing through BaseEntity goes by name rather than by code.
 */
package com.fenlatia.ojk_app_android.ui.activity.country.entity;

import com.fenlatia.lib_base.ui.contacts.entity.BaseEntity;

/**
 * 国家或地区及其电话区号，按名称分组索引
 */
public class CityEntity implements BaseEntity {

    private final String cityNum;
    private final String cityName;

    public CityEntity(String cityNum, String cityName) {
        this.cityNum = cityNum;
        this.cityName = cityName;
    }

    public String getCityNum() {
        return cityNum;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getIndexField() {
        return cityName;
    }
}
