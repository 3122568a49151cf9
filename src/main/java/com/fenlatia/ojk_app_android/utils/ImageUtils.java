/*
 * Starts the system camera to record a video into the app's DCIM folder through a FileProvider
 * URI, so the camera app can write to a file inside this app's storage.
 */
package com.fenlatia.ojk_app_android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.fenlatia.ojk_app_android.other.AppConfig;

import java.io.File;

public class ImageUtils {

    public static final int REQUEST_VIDEO = 1002;

    /**
     * 用相机录一段视频，存到 FileUtil.getDir11 下，结果回到 activity 的 onActivityResult(1002)。
     * 返回文件名。
     */
    public static String shootVideo(Activity activity) {
        String fileName = "VID_" + System.currentTimeMillis() + ".mp4";
        File file = new File(FileUtil.getDir11(activity) + fileName);
        // The authority must match a provider declared as the package name plus ".provider";
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, AppConfig.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without these grants the camera app could not open the URI for writing.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_VIDEO);
        // The caller needs this name to find the file, at getDir11 plus the name, once recording
        // finishes.
        return fileName;
    }
}
