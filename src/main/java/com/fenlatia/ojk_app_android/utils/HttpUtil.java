/*
 * Builds a multipart form request for one file and queues it on the OkHttpClient held by OkGo, so
 * the upload goes through that same client instead of a separate one.
 */
package com.fenlatia.ojk_app_android.utils;

import android.text.TextUtils;

import com.fenlatia.ojk_app_android.other.UserManager;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.net.URLConnection;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {

    /**
     * 用应用的 OkHttpClient 以表单上传一个文件（字段 files，登录时带 token），结果在 OkHttp 的线程回调
     */
    public static void postFile(String url, Callback callback, File file) {
        // Content type is guessed from the file extension; an unknown extension falls back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        // The token is added as a form field after the file and left out when it is null or empty.
        String token = UserManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            body.addFormDataPart("token", token);
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // enqueue returns at once; the callback later receives either the response or the failure.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }
}
