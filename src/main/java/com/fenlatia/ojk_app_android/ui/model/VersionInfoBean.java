/*
 * Carries the server's latest-version reply: version string, download address, a forced-update
 * flag and release notes, with getters and setters and no logic of its own.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 最新版本（getAppVersion），downloadUrl 为空表示已是最新
 */
public class VersionInfoBean {
    private String lastVersion;
    private String downloadUrl;
    /**
     * Defaults to 0 when the value is absent, so an update is forced only when it is exactly 1.
     */
    private int isMust;//1 强制更新
    private String message;//版本说明

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
