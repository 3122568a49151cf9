/*
 * A RecyclerView capped at half the display height: onMeasure swaps an unbounded or larger height
 * spec for an AT_MOST spec of that half, so longer content scrolls inside the list.
 */
package com.fenlatia.ojk_app_android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 最高为屏幕高度一半的 RecyclerView，内容更多时在里面滚动（筛选、城市弹窗）
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer half of the display height; for example, a 1920 px display gives 960, so an
        // EXACTLY 1200 spec becomes AT_MOST 960, while a 600 spec is kept as it is.
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > max) {
            heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
