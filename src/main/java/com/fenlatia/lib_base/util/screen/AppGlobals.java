/*
 * Supplies the process's Application and the app's version name.
 */
package com.fenlatia.lib_base.util.screen;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * 全局的 Application。SpUtils 在类加载时就要用到它，所以不依赖任何初始化调用：
 * 进程里的 Application 从 ActivityThread.currentApplication() 取得
 */
public class AppGlobals {

    private static Application sApplication;

    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        // Looked up once through reflection and cached. If the lookup throws, the stack trace is
        // printed and null is returned. The next call then tries again because the field is still
        // null.
        if (sApplication == null) {
            try {
                Method method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication");
                sApplication = (Application) method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApplication;
    }

    /**
     * 当前应用的版本名，取不到时为空字符串
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, including an unknown package, gives an empty string.
            return "";
        }
    }
}
