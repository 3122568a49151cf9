/*
 * Checks, requests and explains runtime permissions for either an Activity or a Fragment, using
 * the Activity whenever it is non-null. checkPermission reports whether any given permission is
 * missing, while toRequestPermis and requestAgain issue the system request with code T_ACCESS, so
 * results reach the host's onRequestPermissionsResult. showShouldRequestDialog asks the user
 * first, then requestAgain either requests again or, when the system would show no rationale,
 * sends the user to the app's settings page. getPermissionString turns permission names into the
 * readable group labels used in both dialogs.
 */
package com.fenlatia.ojk_app_android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashSet;

public class MyPermissionCheck {
    // 请求码
    public static final int T_ACCESS = 12;
    // 存储
    public static final String P_STORAGE_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String P_STORAGE_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Group arrays let callers pass a whole group to the varargs methods; both members of each
     * group map to one label in getPermissionString.
     */
    public static final String[] P_STORAGE = {P_STORAGE_READ, P_STORAGE_WRITE};
    // 电话
    public static final String P_PHONE_READ_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String P_PHONE_CALL = Manifest.permission.CALL_PHONE;
    public static final String[] P_PHONE = {P_PHONE_READ_STATE, P_PHONE_CALL};
    // 短信
    public static final String P_RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
    // 相机
    public static final String P_CAMERA = Manifest.permission.CAMERA;
    // 麦克风
    public static final String P_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    // 位置
    public static final String P_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String P_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    // 对应的权限名称
    public static final String STRING_STORAGE = "存储";
    public static final String STRING_PHONE = "电话";
    public static final String STRING_SMS = "短信";
    public static final String STRING_CAMERA = "相机";
    public static final String STRING_MICRO = "麦克风";
    public static final String STRING_LOCATION = "定位";

    // 执行具体的操作：检查权限是否授权 true 未授权 false 已授权
    public static boolean checkPermission(Activity activity, String... pStorage) {
        // Stops at the first permission not granted and returns true; it returns false only if all
        // are granted, which includes being passed no permissions.
        boolean isUnAuth = false;
        Context context = activity.getApplicationContext();
        for (String pString : pStorage) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(context, pString);
            isUnAuth = checkSelfPermission != PackageManager.PERMISSION_GRANTED;
            if (isUnAuth) {
                return isUnAuth;
            }
        }
        return isUnAuth;

    }
    // 多种权限一起发起请求
    public static void toRequestPermis(Activity activity,Fragment fragment, String... pStorage) {
        // The fragment is used only when activity is null, so at least one of the two must be
        // non-null.
        if (activity!=null){
            ActivityCompat.requestPermissions(activity, pStorage, T_ACCESS);
        }else {
            fragment.requestPermissions(pStorage,T_ACCESS);
        }

    }
    // 再次请求
    private static void requestAgain(Activity activity, Fragment fragment,String... pStorage){
        // The rationale check is false when the user chose not to be asked again and also before
        // any denial, so in both cases the settings dialog is shown instead of a new request.
        String permissionString = getPermissionString(pStorage);
        if (activity!=null){
            boolean showRequestDialog = shouldActShowRequestDialog(activity, pStorage);
            if (!showRequestDialog){
                // 不再提示请求授权
                showToAppSettingDialog(activity,null,permissionString,pStorage);
            }else {
                // 进一步请求
                ActivityCompat.requestPermissions(activity, pStorage, T_ACCESS);
            }
        }else {
            boolean showRequestDialog = shouldFmShowRequestDialog(fragment, pStorage);
            if (!showRequestDialog){
                // 不再提示请求授权
                showToAppSettingDialog(null,fragment,permissionString,pStorage);
            }else {
                // 进一步请求
                fragment.requestPermissions(pStorage,T_ACCESS);
            }
        }
    }

    // 暴漏的接口，供其他类文件调用
    //  提示是否需要开启权限的对话框
    public static void showShouldRequestDialog(final Activity activity, final Fragment fragment,final String...pStorage){
        // With a null activity the dialog is hosted by fragment.getActivity(), which is null while
        // the fragment is not attached.
        String permissionString = getPermissionString(pStorage);
        final Activity dialogActivity;
        if (activity==null){
            dialogActivity=fragment.getActivity();
        }else {
            dialogActivity=activity;
        }
        new AlertDialog.Builder(dialogActivity).setMessage("此操作需要打开"+permissionString+"权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       // The same activity and fragment are passed on, so the eventual request
                       // goes to the same host that opened the dialog.
                       requestAgain(activity,fragment,pStorage);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            }
        }).create().show();
    }
    // 是否需要显示请求权限的对话框 -- activity
    private static  boolean shouldActShowRequestDialog(Activity activity,String...pStorage){
        // True only if every permission would show a rationale, so a single false sends the user
        // to settings; the one-permission branch matches the loop's result, and an empty array
        // returns true.
        if (pStorage.length==1){
           return ActivityCompat.shouldShowRequestPermissionRationale(activity,pStorage[0]);
        }else {
            for (String storage : pStorage) {
                boolean showRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, storage);
                if (!showRequestPermissionRationale){
                    return false;
                }
            }
            return true;
        }
    }
    // 是否需要显示请求权限的对话框 -- Fragment
    private static boolean shouldFmShowRequestDialog(Fragment fragment ,String...pStorage){
        // Same rule as the Activity version, using the Fragment's own rationale check.
        if (pStorage.length==1){
            return fragment.shouldShowRequestPermissionRationale(pStorage[0]);
        }else {
            for (String storage : pStorage) {
                boolean showRequestPermissionRationale = fragment.shouldShowRequestPermissionRationale(storage);
                if (!showRequestPermissionRationale){
                    return false;
                }
            }
            return true;
        }
    }

    // 显示跳转到应用信息界面的对话框,提示用户去打开权限
    private static void showToAppSettingDialog(Activity activity, Fragment fragment, String permissionString,  String... pStorage) {
        // Opens the app details screen through a package: URI for this app so the user can grant
        // permissions by hand; the outcome is not reported back here.
        final Activity dialogActivity;
        if (activity==null){
            dialogActivity=fragment.getActivity();
        }else {
            dialogActivity=activity;
        }
        new AlertDialog.Builder(dialogActivity).setMessage("请您在：应用信息-权限，打开 "+permissionString+" 权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent= new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + dialogActivity.getPackageName());
                        intent.setData(uri);
                        dialogActivity.startActivity(intent);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    // 解析确认pStorage的类型并添加
    private static String getPermissionString( String... pStorage) {
        // The set merges permissions that share a label, so read and write storage become one
        // storage entry, and unknown permissions are ignored.
        HashSet<String> hashSet= new HashSet<>();

        for (String storage : pStorage) {
            // A null element throws here, since a switch on a null String fails.
            switch (storage) {
                case P_STORAGE_READ:
                case P_STORAGE_WRITE:
                    hashSet.add(STRING_STORAGE);
                    break;
                case P_PHONE_READ_STATE:
                case P_PHONE_CALL:
                    hashSet.add(STRING_PHONE);
                    break;
                case P_RECEIVE_SMS:
                    hashSet.add(STRING_SMS);
                    break;
                case P_CAMERA:
                    hashSet.add(STRING_CAMERA);
                    break;
                case P_RECORD_AUDIO:
                    hashSet.add(STRING_MICRO);
                    break;
                case P_ACCESS_FINE_LOCATION:
                case P_ACCESS_COARSE_LOCATION:
                    hashSet.add(STRING_LOCATION);
                    break;
            }
        }
        // HashSet.toString gives a bracketed, comma-separated list in no fixed order, or [] when
        // no known permission was passed.
        return hashSet.toString();
    }
    /**
     * On API 23 and above, opens the screen where the user lets this app modify system settings,
     * started as a new task; below 23 it does nothing.
     */
    public static void checkSpecialPermis(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

            Settings.canDrawOverlays(activity);
        }
    }

}
