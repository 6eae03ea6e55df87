// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves:
// the settings the builders collect for a picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Plain public fields with defaults. The builders write them and the picker views read them
 * directly.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    public View.OnClickListener cancelListener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date, startDate, endDate;
    public int option1, option2;
    public boolean isDialog, restoreItem, alphaGradient, cancelable = true;
    public int itemsVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public int textSizeContent = 18;
    public int dividerColor = 0xFFd5d5d5, bgColorWheel = Color.WHITE, bgColorTitle = 0xFFf5f5f5;
    public int textColorTitle = Color.BLACK, textColorCancel = 0xFF057dff, textColorConfirm = 0xFF057dff;
    public int textColorCenter = 0xFF2a2a2a;
}
