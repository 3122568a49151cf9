// Stand-in for Android-PickerView (com.bigkoo.pickerview): up to three linked option columns (ids
// options1-3 in the custom layout); each item shows its toString().
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final NumberPicker options1;
    private final NumberPicker options2;
    private final NumberPicker options3;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        options1 = column(R.id.options1);
        options2 = column(R.id.options2);
        options3 = column(R.id.options3);
        options1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(options2, level2(newVal));
                fill(options3, level3(newVal, 0));
            }
        });
        options2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(options3, level3(options1.getValue(), newVal));
            }
        });
    }

    /** Two linked levels: the second list holds, for each first-level item, its options. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Three linked levels; a null level is not shown. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(options1, items1);
        fill(options2, level2(0));
        fill(options3, level3(0, 0));
    }

    private List<?> level2(int i1) {
        if (items2 == null) {
            return null;
        }
        return i1 < items2.size() ? items2.get(i1) : Collections.emptyList();
    }

    private List<?> level3(int i1, int i2) {
        if (items3 == null) {
            return null;
        }
        if (i1 < items3.size() && i2 < items3.get(i1).size()) {
            return items3.get(i1).get(i2);
        }
        return Collections.emptyList();
    }

    /** Puts the items in a column at its first position; a column with nothing to show is hidden. */
    private static void fill(NumberPicker column, List<?> items) {
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setValue(0);
        if (items == null || items.isEmpty()) {
            column.setMaxValue(0);
            column.setVisibility(items == null ? View.GONE : View.INVISIBLE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // Always uses toString here; Android-PickerView shows getPickerViewText() for items
            // that implement its IPickerViewData.
            texts[i] = String.valueOf(items.get(i));
        }
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        column.setVisibility(View.VISIBLE);
    }

    private static int picked(NumberPicker column) {
        return column.getVisibility() == View.VISIBLE ? column.getValue() : 0;
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(picked(options1), picked(options2), picked(options3), null);
        }
    }
}
