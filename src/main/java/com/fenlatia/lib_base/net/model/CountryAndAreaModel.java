/*
 * Plain holder, with getters and setters, for a dial code and a display name.
 */
package com.fenlatia.lib_base.net.model;

/**
 * 国家或地区：区号（如 "0086"）和名称
 */
public class CountryAndAreaModel {

    private String countryCode;
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
