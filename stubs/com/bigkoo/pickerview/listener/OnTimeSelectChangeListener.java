// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves:
// told the date each time a column turns.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
