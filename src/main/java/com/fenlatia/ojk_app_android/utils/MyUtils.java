/*
 * Every toast helper funnels into show, which re-posts itself to the main thread when called
 * elsewhere, then builds either a plain text toast or one with a custom view, and applies a
 * gravity unless it is 0. The two time helpers share one pattern, so a string from getCurrentTime
 * can later be turned back into elapsed hours.
 */
package com.fenlatia.ojk_app_android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 吐司和时间工具。吐司可以在任何线程调用，都在主线程显示。
 */
public class MyUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One static handler on the main looper, used to move toasts onto the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 屏幕中间的吐司
     */
    public static void showCenterToast(Context context, String msg) {
        show(context, msg, null, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 默认位置的吐司，duration 为 Toast.LENGTH_SHORT(0) 或 LENGTH_LONG(1)
     */
    public static void ShowMsg(Context context, String msg, int duration) {
        // Gravity 0 keeps the system's default toast position.
        show(context, msg, null, duration, 0);
    }

    /**
     * Same as ShowMsg with a short duration.
     */
    public static void showToastFree(Context context, String msg) {
        show(context, msg, null, Toast.LENGTH_SHORT, 0);
    }

    /**
     * 黑底白字的长吐司，居中
     */
    public static void showToastBlack(Context context, String msg) {
        // The view is built on the application context so the toast does not keep an Activity
        // alive.
        Context app = context.getApplicationContext();
        TextView view = new TextView(app);
        // 12 dp in pixels; at density 2.0 this gives 24, so padding becomes 48 px left and right,
        // 24 px top and bottom, and the corner radius 12 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, app.getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(msg);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80 percent opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        view.setBackground(bg);
        show(app, null, view, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * 用布局 layoutRes 作内容的吐司，居中（如提交成功的提示）
     */
    public static void showToastComm(Context context, int layoutRes) {
        Context app = context.getApplicationContext();
        // Inflated without a parent, so root layout attributes that need a parent are ignored.
        show(app, null, LayoutInflater.from(app).inflate(layoutRes, null), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss，可交给 toCheckTwoTime
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat on each call, because the class is not thread safe; the device's
        // default time zone applies.
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * time（getCurrentTime 的格式）到现在过去了多少小时；无法解析时返回 Long.MAX_VALUE
     */
    public static long toCheckTwoTime(String time) {
        try {
            Date then = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time);
            // Integer division rounds toward zero: 89 minutes ago gives 1, and a time 30 minutes
            // in the future gives 0.
            return (System.currentTimeMillis() - then.getTime()) / (60 * 60 * 1000L);
        } catch (ParseException e) {
            // Long.MAX_VALUE makes an unreadable time compare as older than any hour limit.
            return Long.MAX_VALUE;
        }
    }

    private static void show(final Context context, final String msg, final View view, final int duration, final int gravity) {
        // Off the main thread, the same arguments are re-posted and this call returns; the posted
        // call then passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, view, duration, gravity);
                }
            });
            return;
        }
        Toast toast;
        if (view == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            // Both custom-view callers already pass the application context here.
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(duration);
        }
        // 0 is the "no gravity" value, so the system default position stays.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
