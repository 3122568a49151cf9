/*
 * Call setOnSucess before startLoction, since results go to whichever listener is set when the
 * posted runnable runs and are dropped if none is. mUpdateListener is the one piece of shared
 * state: it is non-null only while a single update request is pending, which blocks a second
 * request and lets the timeout tell whether its own request is still waiting. Every path except an
 * already-pending request ends in deliver, which reports the city text, 0 for inside China or 1
 * otherwise, and a success flag.
 */
package com.fenlatia.ojk_app_android.ui.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenlatia.ojk_app_android.imp.onGpsSuccessListener;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前城市（单例）：向 LocationManager 取 GPS 或网络位置（先用最近一次的位置，没有就等一次更新），
 * 再用 Geocoder 反查城市名，结果在主线程交给 onGpsSuccessListener。
 */
public class GpsService3 {

    /**
     * Milliseconds to wait for a single location update before reporting failure.
     */
    private static final long TIMEOUT = 15000;
    /**
     * Text delivered as the city on every failure path, always with type 1 and success false.
     */
    private static final String FAIL = "定位失败";

    /**
     * The instance only ever holds the application context, so this static field keeps no Activity
     * alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static GpsService3 instance;

    private final Context mContext;
    /**
     * Main-thread handler used for both result delivery and the timeout; the update callback is
     * bound to the main looper too, so these three read and clear mUpdateListener on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private onGpsSuccessListener mListener;
    /**
     * Non-null only while a requestSingleUpdate is pending; stopUpdate sets it back to null.
     */
    private LocationListener mUpdateListener;

    private GpsService3(Context context) {
        mContext = context;
    }

    /**
     * A newly built instance starts with no listener, so setOnSucess has to be called again after
     * a rebuild; synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized GpsService3 getInstance(Context context) {
        // Application 换了就重建，不沿用旧的 Context
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new GpsService3(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces any previous listener; setting null silences results that are posted but have not
     * run yet.
     */
    public void setOnSucess(onGpsSuccessListener listener) {
        mListener = listener;
    }

    /**
     * 打开系统的定位设置
     */
    public void openGPSSEtting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * A missing permission surfaces as the SecurityException caught below and is reported as a
     * failure.
     */
    @SuppressLint("MissingPermission")
    public void startLoction() {
        final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // GPS is preferred; the network provider is used only when GPS is disabled.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        // With neither provider enabled it fails at once, without registering anything.
        if (provider == null) {
            deliver(FAIL, 1, false);
            return;
        }
        try {
            // A cached fix is used directly and skips the wait; its age is not checked.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                toCity(last);
                return;
            }
            if (mUpdateListener != null) {
                return; // 已经在等位置更新
            }
            mUpdateListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Unregistering first clears mUpdateListener, so the pending timeout then sees
                    // a different value and does nothing.
                    stopUpdate(manager);
                    toCity(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Captured for an identity check: once this request has finished, or a later call has
            // started a new one, the field no longer equals this listener and the timeout is
            // ignored.
            final LocationListener waiting = mUpdateListener;
            manager.requestSingleUpdate(provider, waiting, Looper.getMainLooper());
            // After 15000 ms, if this request is still the pending one, it is cancelled and a
            // failure is reported.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mUpdateListener == waiting) {
                        stopUpdate(manager);
                        deliver(FAIL, 1, false);
                    }
                }
            }, TIMEOUT);
        } catch (SecurityException e) {
            // Thrown by getLastKnownLocation or requestSingleUpdate when location permission is
            // missing.
            deliver(FAIL, 1, false);
        }
    }

    /**
     * Does nothing when no request is pending, so both the update callback and the timeout can
     * call it.
     */
    private void stopUpdate(LocationManager manager) {
        if (mUpdateListener != null) {
            manager.removeUpdates(mUpdateListener);
            mUpdateListener = null;
        }
    }

    /**
     * 在工作线程反查城市名；查不到时把 "纬度,经度" 当作城市名交出去
     */
    private void toCity(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                String city = null;
                String country = null;
                // Without a geocoder backend, city stays null and the coordinate fallback below is
                // used.
                if (Geocoder.isPresent()) {
                    try {
                        // Locale.CHINA asks for Chinese place names and only the first match is
                        // requested; this call blocks, which is why the lookup runs on its own
                        // thread.
                        List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(lat, lng, 1);
                        if (list != null && !list.isEmpty()) {
                            Address address = list.get(0);
                            // Falls back from locality to sub-admin area to admin area; the last
                            // can still be empty, which leads to the coordinate fallback.
                            city = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality()
                                    : !TextUtils.isEmpty(address.getSubAdminArea()) ? address.getSubAdminArea() : address.getAdminArea();
                            country = address.getCountryCode();
                        }
                    } catch (Exception e) {
                        // Any geocoder error is logged and treated as no result.
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(city)) {
                    // Example: lat 31.2, lng 121.5 gives the text "31.2,121.5" with type 0, since
                    // the point is inside the box; success is still true because a position was
                    // found.
                    deliver(lat + "," + lng, inChina(lat, lng) ? 0 : 1, true);
                } else {
                    // The geocoder's country code wins when present, and an empty code counts as
                    // outside China; the coordinate box is used only when the code is null.
                    boolean china = country == null ? inChina(lat, lng) : "CN".equalsIgnoreCase(country);
                    deliver(city, china ? 0 : 1, true);
                }
            }
        }).start();
    }

    /**
     * 粗略判断坐标是否在中国境内（经纬度范围）
     */
    private static boolean inChina(double lat, double lng) {
        // Inclusive bounds; for example lat 35, lng 140 fails the longitude test and counts as
        // outside.
        return lat >= 18 && lat <= 54 && lng >= 73 && lng <= 135;
    }

    /**
     * Posts to the main thread so results from the geocoding thread reach the listener on the UI
     * thread; the listener is read when the runnable runs, not when deliver is called.
     */
    private void deliver(final String city, final int type, final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.toSuccess(city, type, success);
                }
            }
        });
    }
}
