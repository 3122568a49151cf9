/*
 * Thin wrappers over the AndroidX compat calls for runtime permissions. One gives a boolean grant
 * check for a single permission. The other requests several permissions under one request code.
 */
package com.fenlatia.lib_base.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限。checkSelfPermission 返回 true 表示已授权；
 * requestPermissions 的结果回到该 Activity 的 onRequestPermissionsResult
 */
public class PermissionChecker {

    public static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
