/*
 * Holds the WeChat login result as three strings: the token, whether a phone is bound, and the
 * open ID.
 */
package com.fenlatia.lib_base.net.model;

/**
 * 微信登录返回：token，是否已绑定手机号（"0" 未绑定），openId
 */
public class TokenModel {

    private String token;
    private String isBindPhone;
    private String appOpenId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A string flag where "0" means no phone is bound, so compare it as text.
     */
    public String getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }
}
