package com.fenlatia.ojk_app_android.application;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 同意隐私协议后才初始化的第三方 SDK
     */
    public void init() {
    }
}
