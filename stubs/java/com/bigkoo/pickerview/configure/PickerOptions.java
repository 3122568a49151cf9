// Stand-in for Android-PickerView (com.bigkoo.pickerview): the settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    /** The picker's layout; it holds the columns (ids options1-3, or year..second) and its buttons. */
    public int layoutRes;
    public CustomListener customListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public boolean cancelable = true;
    // where the picker sits: here it always shows in a Dialog at the bottom of the screen
    public boolean isDialog;
    public ViewGroup decorView;

    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Which of year, month, day, hour, minute, second are shown. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public int textSizeSp;

    // wheel styling, which a NumberPicker column has no use for
    public float lineSpacingMultiplier;
    public int[] textXOffset;
    public boolean centerLabel;
    public int itemVisibleCount;
}
