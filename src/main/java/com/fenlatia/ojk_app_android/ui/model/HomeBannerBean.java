/*
 * Data holder for one home banner: an image address and an optional target page.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 首页轮播图（queryBanner）
 */
public class HomeBannerBean {
    private String imgUrl;
    private String appTargetUrl;//点击后打开的页面，可为空

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAppTargetUrl() {
        return appTargetUrl;
    }

    public void setAppTargetUrl(String appTargetUrl) {
        this.appTargetUrl = appTargetUrl;
    }
}
