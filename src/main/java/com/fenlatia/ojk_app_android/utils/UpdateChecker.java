/*
 * Connects the download manager to the update flow: the caller passes a URL and an
 * UpdateLoadCallback, and each outcome the download manager reports is mapped to one of the
 * callback's two methods.
 */
package com.fenlatia.ojk_app_android.utils;

import android.app.Activity;
import android.content.Context;

import com.fenlatia.ojk_app_android.imp.UpdateLoadCallback;

import java.io.File;

public class UpdateChecker {

    /**
     * 下载新版本的安装包（带进度弹窗），成功后交给 continueUpdate 安装，失败时提示并 continueStep
     */
    public static void toUpdata(Activity activity, String url, final UpdateLoadCallback callback) {
        MyDownloadManager.download(activity, url, new MyDownloadListener() {
            @Override
            public void onDownloadSuccess(Context context, File file) {
                // The downloaded file is passed on unchanged; installing it is left to the
                // callback.
                callback.continueUpdate(file);
            }

            @Override
            public void onDownloadFail(Context context, String msg) {
                // The msg argument is not shown; the user always sees this fixed text.
                MyUtils.showCenterToast(context, "下载失败，请检查您的网络");
                callback.continueStep();
            }
        });
    }

    /**
     * 安装包下载结果，在主线程回调
     */
    public interface MyDownloadListener {
        void onDownloadSuccess(Context context, File file);

        void onDownloadFail(Context context, String msg);
    }
}
