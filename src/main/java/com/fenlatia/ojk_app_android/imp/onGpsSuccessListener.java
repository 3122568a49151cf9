package com.fenlatia.ojk_app_android.imp;

/**
 * 定位结果（GpsService3）
 * cityName：城市名，无法反查地址时为 "纬度,经度"，定位失败时为 "定位失败"
 * locationType：0 国内，1 国外（与城市的 cityType 一致）
 * isSuccess：是否拿到了位置
 */
public interface onGpsSuccessListener {
    void toSuccess(String cityName, int locationType, boolean isSuccess);
}
