/*
 * Subclass that only forwards the three constructors, so it behaves like LabelsView while being a
 * separate view type.
 */
package com.fenlatia.lib_base.ui.label;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 LabelsView 相同的标签布局（同一界面放两组标签时用）
 */
public class LabelsViews extends LabelsView {

    public LabelsViews(Context context) {
        super(context);
    }

    public LabelsViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelsViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
