/*
 * Each directory getter goes through dir, which picks the app's external files folder of the given
 * type, falls back to a subfolder of internal files when external storage is unavailable, and
 * creates it before returning its absolute path. The media helpers either hand a downloaded video
 * to the media scanner or download an image on a worker thread and insert it into the system image
 * store, reporting through onUpSuccessClick.
 */
package com.fenlatia.ojk_app_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenlatia.ojk_app_android.imp.onUpSuccessClick;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 应用的文件目录（都在应用私有的外部存储下，FileProvider 可共享），以及保存图片、视频到相册
 */
public class FileUtil {

    /**
     * 拍摄视频的保存目录，以 / 结尾
     */
    public static String getDir11(Context context) {
        // Example: a DCIM folder at …/files/DCIM gives …/files/DCIM/, so callers append a file
        // name directly.
        return dir(context, Environment.DIRECTORY_DCIM) + File.separator;
    }

    /**
     * 压缩视频等临时文件的目录，以 / 结尾
     */
    public static String getDownloadPath(Context context) {
        return dir(context, Environment.DIRECTORY_DOWNLOADS) + File.separator;
    }

    /**
     * 下载视频的保存目录
     */
    public static String getVideoDir11(Context context) {
        // No trailing separator here, unlike the two getters above, so callers add one themselves.
        return dir(context, Environment.DIRECTORY_MOVIES);
    }

    /**
     * 下载到 getVideoDir11 的视频交给媒体库扫描，相册里就能看到
     */
    public static void getpathVideo(Context context, String fileName) {
        // Builds the same path the download was saved under; the MIME type is fixed to video/mp4
        // whatever the file holds.
        String path = getVideoDir11(context) + File.separator + fileName;
        // A null callback means scan completion is not reported.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"video/mp4"}, null);
    }

    /**
     * 在工作线程下载 url 的图片并存入相册，结果也在该线程回调，path 为相册里的地址
     */
    public static void getBitmap(final Context context, final String url, final onUpSuccessClick listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                // try-with-resources closes the stream even when decoding fails.
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data that isn't an image, which leaves saved
                    // null and reports failure.
                    if (bitmap != null) {
                        saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                                "IMG_" + System.currentTimeMillis(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs once on this worker thread, so a listener that updates views has to switch
                // to the main thread.
                listener.onSuccess(saved != null, saved);
            }
        }).start();
    }

    /**
     * 删除文件，listener 不为空时告知结果
     */
    public static void delete2(String path, onUpSuccessClick listener) {
        // delete returns false for a missing file or a non-empty directory, and that flag is what
        // the listener receives.
        boolean deleted = new File(path).delete();
        if (listener != null) {
            listener.onSuccess(deleted, path);
        }
    }

    private static String dir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when shared storage isn't available.
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        // The mkdirs result is ignored; it also returns false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
