// Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom Dialog holding the picker's custom
// layout; the subclasses fill its NumberPicker columns.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final View contentView;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    /** A column of the layout, made ready for picking; null when the layout has no such id. */
    protected NumberPicker column(int id) {
        NumberPicker picker = contentView.findViewById(id);
        if (picker != null) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            // Applied only on API 29 and up, where NumberPicker gains setTextSize;
            // Android-PickerView sizes its wheel text on any version.
            if (options.textSizeSp > 0 && Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(options.textSizeSp * contentView.getResources().getDisplayMetrics().scaledDensity);
            }
        }
        return picker;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Reports the picked values to the select listener. */
    public abstract void returnData();
}
