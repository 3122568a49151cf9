// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date picker whose columns (ids year, month,
// day, hour, min, second in the custom layout) keep the date within the range given.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Builds its columns from the platform's NumberPicker widgets found by id in the inflated layout,
 * whereas Android-PickerView draws its own wheel views.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    /** The date the columns show; hidden columns keep the fields of the date first given. */
    private final Calendar picked = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        start = copyOr(options.startDate, 1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = copyOr(options.endDate, 2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (options.date != null) {
            picked.setTimeInMillis(options.date.getTimeInMillis());
        }
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (int i = 0; i < 6; i++) {
                    if (columns[i] == picker) {
                        set(i, newVal);
                    }
                }
                update();
            }
        };
        for (int i = 0; i < 6; i++) {
            columns[i] = column(ids[i]);
            final String label = options.labels[i] == null ? "" : options.labels[i];
            columns[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            columns[i].setOnValueChangedListener(onChange);
            columns[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        update();
    }

    private static Calendar copyOr(Calendar given, int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        if (given != null) {
            c.setTimeInMillis(given.getTimeInMillis());
        } else {
            c.set(year, month, day, hour, minute, second);
        }
        return c;
    }

    /** Sets one field from its column; a day past the new month's end becomes its last day. */
    private void set(int i, int value) {
        if (i < 2) {
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(FIELDS[i], i == 1 ? value - 1 : value);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            picked.set(FIELDS[i], value);
        }
    }

    /** Holds the date within the range and gives each column the values allowed around it. */
    private void update() {
        if (picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        } else if (picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = atStart ? start.get(FIELDS[i]) : picked.getActualMinimum(FIELDS[i]);
            int max = atEnd ? end.get(FIELDS[i]) : picked.getActualMaximum(FIELDS[i]);
            int shift = i == 1 ? 1 : 0; // months show from 1
            NumberPicker column = columns[i];
            column.setMinValue(min + shift);
            column.setMaxValue(max + shift);
            column.setValue(picked.get(FIELDS[i]) + shift);
            atStart = atStart && picked.get(FIELDS[i]) == start.get(FIELDS[i]);
            atEnd = atEnd && picked.get(FIELDS[i]) == end.get(FIELDS[i]);
        }
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            // Passes null as the view, unlike Android-PickerView, which passes the view that was
            // clicked.
            options.timeSelectListener.onTimeSelect(picked.getTime(), null);
        }
    }
}
