/*
 * Public fields hold one group's custom min and max as raw, unvalidated strings.
 */
package com.fenlatia.ojk_app_android.ui.model;

/**
 * 筛选弹窗里某一组的自定义价格区间
 */
public class ZdyPriceBean {
    public int pos;//所在组的位置
    public String min;
    public String max;
}
