/*
 * Share content lives in four static fields set by setData and read only when the worker thread
 * runs, so the values in place at that moment are what gets sent. share2weixin builds a webpage
 * message, attaches a JPEG thumbnail from thumb and sends it through the given IWXAPI, showing a
 * toast when the send is refused.
 */
package com.fenlatia.ojk_app_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fenlatia.ojk_app_android.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信网页分享：先 setData 放入内容，再选择分享给好友或朋友圈
 */
public class ShareUtils {

    /**
     * Edge length in pixels; every thumbnail becomes a 120 by 120 square.
     */
    private static final int THUMB_SIZE = 120;

    private static String sTitle;
    private static String sDesc;
    private static String sUrl;
    private static String sImgUrl;

    /**
     * imgUrl 为缩略图地址（为空时用应用图标）；path 是小程序页面路径，网页分享用不到
     */
    public static void setData(String title, String desc, String url, String imgUrl, String path) {
        sTitle = title;
        sDesc = desc;
        sUrl = url;
        sImgUrl = imgUrl;
    }

    /**
     * 分享给微信好友
     */
    public static void share1weixin(Context context, IWXAPI api) {
        // WXSceneSession is the SDK's chat-session scene.
        share2weixin(context, SendMessageToWX.Req.WXSceneSession, api);
    }

    /**
     * scene：0 微信好友，1 朋友圈。缩略图要下载，所以在工作线程发出。
     */
    public static void share2weixin(final Context context, final int scene, final IWXAPI api) {
        // Only the application context is captured, so the thread does not hold an Activity.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = sUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = sTitle;
                msg.description = sDesc;
                msg.thumbData = thumb(app);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp gives each request its own transaction string, which lets a reply
                // be matched to it.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                // sendReq returns false when the request can't be handed to WeChat; the toast
                // helper posts back to the main thread since this runs on a worker.
                if (!api.sendReq(req)) {
                    MyUtils.showCenterToast(app, "分享失败，请确认已安装微信");
                }
            }
        }).start();
    }

    private static byte[] thumb(Context context) {
        Bitmap bitmap = null;
        // Download errors are logged and fall through to the app icon.
        if (!TextUtils.isEmpty(sImgUrl)) {
            try (InputStream in = new URL(sImgUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo);
        }
        if (bitmap == null) {
            return null;
        }
        // 微信要求缩略图不超过 32KB
        Bitmap small = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85; any alpha channel is dropped in the conversion.
        small.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
