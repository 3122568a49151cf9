/*
 * Download result callback: a file on success or a message on failure, each with a Context.
 */
package com.fenlatia.ojk_app_android.imp;

import android.content.Context;

import java.io.File;

/**
 * 文件下载结果，在主线程回调（MyDownloadManager.downLoadVideo）
 */
public interface OnDownloadListener {
    void onDownloadSuccess(Context context, File file);

    void onDownloadFail(Context context, String msg);
}
