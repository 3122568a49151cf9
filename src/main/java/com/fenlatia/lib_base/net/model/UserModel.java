/*
 * Profile of the signed-in user, kept as a Serializable bean with a getter and a setter for each
 * field.
 */
package com.fenlatia.lib_base.net.model;

import java.io.Serializable;

/**
 * 登录用户的资料。SpUtils 以 Java 序列化保存它，所以 serialVersionUID 固定不变
 */
public class UserModel implements Serializable {

    /**
     * A fixed value lets saved copies still load after compatible changes, such as adding a field.
     * Removing a field or changing its type can still break reading old data.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * The token is stored inside the profile, so it is saved and restored together with it.
     */
    private String token;
    private String nickName;
    private String realName;
    private String avatarUrl;
    /**
     * Dial code and number are kept apart. The dial code uses the same form as
     * CountryAndAreaModel's code.
     */
    private String countryCode;
    private String phoneNo;
    private String wxNo;
    private String intro;
    /**
     * Both flags are plain ints, unlike TokenModel's string flag, so callers compare them as
     * numbers.
     */
    private int isBindWx;
    private int isCertify;
    /**
     * Kept as the string received. No date parsing happens here, so any comparison must parse it
     * first.
     */
    private String vipExpireTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public void setIsBindWx(int isBindWx) {
        this.isBindWx = isBindWx;
    }

    public int getIsCertify() {
        return isCertify;
    }

    public void setIsCertify(int isCertify) {
        this.isCertify = isCertify;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }
}
