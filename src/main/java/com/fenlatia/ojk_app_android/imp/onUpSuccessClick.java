/*
 * Result of saving an image: a success flag and a path.
 */
package com.fenlatia.ojk_app_android.imp;

/**
 * 保存图片的结果，在工作线程回调（FileUtil.getBitmap）
 */
public interface onUpSuccessClick {
    void onSuccess(boolean success, String path);
}
