/*
 * Holds eleven String properties behind plain JavaBeans getters and setters that only store and
 * return values, with no validation, defaulting or conversion, so any property reads null until
 * its setter runs.
 */
package com.fenlatia.ojk_app_android.ui.model;

public class CustomerDetailBean {
    private String cityName;
    private String areaName;
    /**
     * budget is kept as text, so any numeric comparison needs the caller to parse it, and a null
     * or unparseable value is not caught here.
     */
    private String budget;
    private String houseType;
    private String applyUserName;
    private String applyPhoneNo;
    private String applyWxNo;
    /**
     * ageLimit and proportionLimit are also Strings with no range check, so an empty or
     * out-of-range value passes through unchanged.
     */
    private String ageLimit;
    private String proportionLimit;
    private String otherRequire;
    /**
     * createTime stays a String with no date parsing or time zone handling here, so comparing two
     * values compares text unless the caller parses them first.
     */
    private String createTime;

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

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyPhoneNo() {
        return applyPhoneNo;
    }

    public void setApplyPhoneNo(String applyPhoneNo) {
        this.applyPhoneNo = applyPhoneNo;
    }

    public String getApplyWxNo() {
        return applyWxNo;
    }

    public void setApplyWxNo(String applyWxNo) {
        this.applyWxNo = applyWxNo;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    public String getProportionLimit() {
        return proportionLimit;
    }

    public void setProportionLimit(String proportionLimit) {
        this.proportionLimit = proportionLimit;
    }

    public String getOtherRequire() {
        return otherRequire;
    }

    public void setOtherRequire(String otherRequire) {
        this.otherRequire = otherRequire;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
