/*
 * Data holder for an agent application record with plain getters and setters. The status fields
 * are int flags where 1 means set, and url holds several image addresses in one string.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 经纪人申请记录（getApplyAgentLog），没有申请时 data 为 null
 */
public class ApplyDataInfoBean {
    private String name;
    private String mobile;
    private String phoneCode;//区号，不带 +
    private String address;
    private String profession;
    private String corpName;
    private String url;//图片地址，多张以 ; 分隔
    /**
     * A missing key leaves these ints at 0, which reads as not authenticated, not editable and no
     * feedback to show.
     */
    private int isAuth;//1 已认证
    private int isShow;//1 可修改
    private int isRed;//1 弹出反馈信息
    private String remark;//反馈信息

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
