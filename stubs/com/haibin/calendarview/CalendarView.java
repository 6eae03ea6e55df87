// Stand-in for the calendar view library's CalendarView (com.haibin.calendarview), which no registry serves:
// a month grid (Sunday first) that marks today, the picked day and the days of setSchemeDate; a sideways swipe
// goes to the next/previous month within setRange, showYearSelectLayout shows the year's 12 months to pick one.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final int curYear, curMonth, curDay;
    private int minYear = 1971, minMonth = 1, minDay = 1, maxYear = 2055, maxMonth = 12, maxDay = 31;
    private int year, month, selYear, selMonth, selDay;
    private boolean yearMode;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = selYear = year = now.get(java.util.Calendar.YEAR);
        curMonth = selMonth = month = now.get(java.util.Calendar.MONTH) + 1;
        curDay = selDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                if (vx < 0) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        invalidate();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYear = minYear;
        minMonth = minYearMonth;
        minDay = minYearDay;
        this.maxYear = maxYear;
        maxMonth = maxYearMonth;
        maxDay = maxYearDay;
        if (key(year, month, 1) < key(minYear, minMonth, 1)) {
            showMonth(minYear, minMonth);
        } else if (key(year, month, 1) > key(maxYear, maxMonth, 1)) {
            showMonth(maxYear, maxMonth);
        }
        invalidate();
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void scrollToCurrent() {
        yearMode = false;
        selYear = curYear;
        selMonth = curMonth;
        selDay = curDay;
        showMonth(curYear, curMonth);
    }

    /** Shows the 12 months of the given year; tapping one shows that month. */
    public void showYearSelectLayout(int year) {
        yearMode = true;
        if (year != this.year) {
            this.year = year;
            if (yearListener != null) {
                yearListener.onYearChange(year);
            }
        }
        invalidate();
    }

    public boolean isYearSelectLayoutVisible() {
        return yearMode;
    }

    /** Next month (next year in the year layout), if within the range. */
    public void scrollToNext() {
        if (yearMode) {
            if (year < maxYear) {
                showYearSelectLayout(year + 1);
            }
        } else if (month == 12) {
            showMonth(year + 1, 1);
        } else {
            showMonth(year, month + 1);
        }
    }

    /** Previous month (previous year in the year layout), if within the range. */
    public void scrollToPre() {
        if (yearMode) {
            if (year > minYear) {
                showYearSelectLayout(year - 1);
            }
        } else if (month == 1) {
            showMonth(year - 1, 12);
        } else {
            showMonth(year, month - 1);
        }
    }

    private void showMonth(int y, int m) {
        if (key(y, m, 1) < key(minYear, minMonth, 1) || key(y, m, 1) > key(maxYear, maxMonth, 1)) {
            return;
        }
        boolean yearChanged = y != year, monthChanged = yearChanged || m != month;
        year = y;
        month = m;
        invalidate();
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(y);
        }
        if (monthChanged && monthListener != null) {
            monthListener.onMonthChange(y, m);
        }
    }

    private static int key(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }

    private boolean inRange(int y, int m, int d) {
        int k = key(y, m, d);
        return k >= key(minYear, minMonth, minDay) && k <= key(maxYear, maxMonth, maxDay);
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float headerHeight() {
        return yearMode ? 0 : getHeight() / 13f;
    }

    private void tap(float x, float y) {
        float top = headerHeight();
        if (yearMode) {
            int m = (int) (y / (getHeight() / 4f)) * 3 + (int) (x / (getWidth() / 3f)) + 1;
            if (m >= 1 && m <= 12 && key(year, m, 1) >= key(minYear, minMonth, 1) && key(year, m, 1) <= key(maxYear, maxMonth, 1)) {
                yearMode = false;
                month = 0; // so that the month listener hears of it
                showMonth(year, m);
            }
            return;
        }
        if (y < top) {
            return;
        }
        int cell = (int) ((y - top) / ((getHeight() - top) / 6f)) * 7 + (int) (x / (getWidth() / 7f));
        int day = cell - firstWeekday() + 1;
        // A tap only moves the picked mark here; the library's CalendarView also reports the
        // picked day to its select listener.
        if (day >= 1 && day <= daysInMonth() && inRange(year, month, day)) {
            selYear = year;
            selMonth = month;
            selDay = day;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * 13 / 14;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), top = headerHeight();
        if (yearMode) {
            float cw = w / 3f, ch = getHeight() / 4f;
            paint.setTextSize(ch / 4);
            for (int m = 1; m <= 12; m++) {
                boolean enabled = key(year, m, 1) >= key(minYear, minMonth, 1) && key(year, m, 1) <= key(maxYear, maxMonth, 1);
                paint.setColor(!enabled ? Color.LTGRAY : year == curYear && m == curMonth ? 0xFF008577 : Color.DKGRAY);
                canvas.drawText(m + "月", ((m - 1) % 3 + 0.5f) * cw, ((m - 1) / 3 + 0.5f) * ch + paint.getTextSize() / 3, paint);
            }
            return;
        }
        float cw = w / 7f, ch = (getHeight() - top) / 6f;
        paint.setTextSize(top / 2);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], (i + 0.5f) * cw, top * 0.65f, paint);
        }
        int first = firstWeekday(), days = daysInMonth();
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = (cell % 7 + 0.5f) * cw, cy = top + (cell / 7 + 0.5f) * ch, r = Math.min(cw, ch) * 0.42f;
            Calendar scheme = schemes.get(year + "" + (month < 10 ? "0" + month : month) + (d < 10 ? "0" + d : d));
            if (scheme != null) {
                paint.setColor(scheme.getSchemeColor());
                paint.setAlpha(0x50);
                canvas.drawCircle(cx, cy, r, paint);
                float dot = r / 6;
                for (int i = 0; i < scheme.getSchemes().size(); i++) {
                    paint.setColor(scheme.getSchemes().get(i).getShcemeColor());
                    canvas.drawCircle(cx + (i - (scheme.getSchemes().size() - 1) / 2f) * dot * 3, cy + r - dot, dot, paint);
                }
            }
            if (year == selYear && month == selMonth && d == selDay) {
                paint.setColor(0xFF008577);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(!inRange(year, month, d) ? Color.LTGRAY
                    : year == curYear && month == curMonth && d == curDay ? 0xFFD81B60 : Color.BLACK);
            paint.setTextSize(ch / 3);
            canvas.drawText(String.valueOf(d), cx, cy, paint);
            if (scheme != null && scheme.getScheme() != null) {
                paint.setTextSize(ch / 5);
                paint.setColor(scheme.getSchemeColor());
                canvas.drawText(scheme.getScheme(), cx, cy + ch / 4, paint);
            }
        }
    }
}
