/*
 * Plain holder for system settings: the user agreement address, the privacy policy address, and
 * the support WeChat QR code and ID. Each is a string with a getter and a setter.
 */
package com.fenlatia.lib_base.net.model;

/**
 * 系统配置：用户协议、隐私政策地址，客服微信二维码和微信号
 */
public class SystemInfoModel {

    private String agreement;
    private String privacy;
    private String serverWxQr;
    private String serverWxNo;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getServerWxQr() {
        return serverWxQr;
    }

    public void setServerWxQr(String serverWxQr) {
        this.serverWxQr = serverWxQr;
    }

    public String getServerWxNo() {
        return serverWxNo;
    }

    public void setServerWxNo(String serverWxNo) {
        this.serverWxNo = serverWxNo;
    }
}
