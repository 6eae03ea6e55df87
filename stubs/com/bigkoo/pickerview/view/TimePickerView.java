// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves:
// a date/time picker: one wheel per shown column (年 月 日 时 分 秒), kept within the set range; 确定 gives
// the OnTimeSelectListener the picked Date (hidden columns keep the start date's values).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds six NumberPicker wheels, year through second, each starting at the option date pulled
 * into the start–end range (by default 1900-01-01 00:00:00 to 2100-12-31 23:59:59). The month
 * wheel counts from 1 rather than from Calendar's 0. After every turn, updateRanges narrows each
 * wheel to the values the earlier wheels allow and moves any pick that falls outside. getTime then
 * builds a Date from all six wheels, which returnData passes to the select listener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final NumberPicker[] columns = new NumberPicker[6];
    private final int[] start, end;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar from = options.startDate, to = options.endDate;
        if (from == null) {
            from = Calendar.getInstance();
            from.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (to == null) {
            to = Calendar.getInstance();
            to.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        start = fieldsOf(from);
        end = fieldsOf(to);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        if (date.before(from)) {
            date = from;
        } else if (date.after(to)) {
            date = to;
        }
        int[] values = fieldsOf(date);
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = addWheel();
            String label = LABELS[i];
            wheel.setFormatter(v -> (v < 10 ? "0" + v : String.valueOf(v)) + label);
            wheel.setMaxValue(Integer.MAX_VALUE);
            wheel.setValue(values[i]);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                updateRanges();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
                }
            });
            columns[i] = wheel;
        }
        updateRanges();
    }

    private static int[] fieldsOf(Calendar c) {
        int[] f = new int[6];
        for (int i = 0; i < 6; i++) {
            f[i] = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return f;
    }

    /** Gives each column the values allowed by the ones before it (and the range's ends), keeping each pick within them. */
    private void updateRanges() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = i == 0 ? start[0] : i == 1 || i == 2 ? 1 : 0;
            int max = i == 0 ? end[0] : i == 1 ? 12 : i == 2 ? daysInMonth() : i == 3 ? 23 : 59;
            int lo = atStart ? Math.max(min, start[i]) : min;
            int hi = atEnd ? Math.min(max, end[i]) : max;
            NumberPicker wheel = columns[i];
            int value = Math.max(lo, Math.min(hi, wheel.getValue()));
            wheel.setMinValue(0);
            wheel.setMaxValue(hi);
            wheel.setMinValue(lo);
            wheel.setValue(value);
            atStart &= value == start[i];
            atEnd &= value == end[i];
        }
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(columns[0].getValue(), columns[1].getValue() - 1, columns[2].getValue(),
                columns[3].getValue(), columns[4].getValue(), columns[5].getValue());
        return c.getTime();
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), v);
        }
    }
}
