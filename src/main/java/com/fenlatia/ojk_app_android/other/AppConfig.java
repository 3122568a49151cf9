/*
 * Exposes values fixed at build time by the generated BuildConfig, so callers can read debug
 * state, application id, version and flavor from one place.
 */
package com.fenlatia.ojk_app_android.other;

import com.fenlatia.ojk_app_android.BuildConfig;

public final class AppConfig {


    /**
     * True only in debug builds, since the value is compiled into the app.
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }


    /**
     * 获取当前应用的包名
     */
    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    /**
     * 获取当前应用的版本码
     */
    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 获取当前应用的版本名
     */
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }


    /**
     * 获取渠道名
     */
    public static String getProductFlavors() {
        return BuildConfig.FLAVOR;
    }

}
