/*
 * Stateless helpers: a package lookup for the WeChat app, an active-network check, a file size
 * read and a human-readable size formatter.
 */
package com.fenlatia.ojk_app_android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.text.DecimalFormat;

public class Utils {

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // A successful lookup means installed; NameNotFoundException is the "not installed"
            // answer.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        // Directories and missing paths both give 0.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 便于阅读的大小，例如 1536 → "1.5 KB"
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Example: 5,000,000 bytes gives log base 1024 of about 2.21, group 2, and 5,000,000 /
        // 1,048,576 ≈ 4.77, shown as "4.8 MB"; the min caps very large sizes at TB.
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        // The pattern keeps at most one decimal and groups thousands, so a 0 fraction is dropped
        // and 2048 TB shows as "2,048 TB".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
