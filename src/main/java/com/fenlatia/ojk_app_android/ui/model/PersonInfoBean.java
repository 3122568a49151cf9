/*
 * Holds the publisher's avatar address, nickname and introduction as three plain strings with
 * getters and setters; each stays null until set.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 发布人信息（getPartUser）
 */
public class PersonInfoBean {
    private String avatarUrl;
    private String nickName;
    private String intro;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
