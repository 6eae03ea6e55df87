/*
 * Installs a DecimalInputFilter on an EditText, taking decimal places first and integer digits
 * second, matching the filter's constructor order.
 */
package app.util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * EditText 通用输入工具。
 */
public class EditTextUtils {

    /** 给输入框追加小数位数限制的过滤器（在已有 InputFilter 之上追加） */
    public static void addDecimalFilter(EditText editText, int decimalMax, int wholeMax, InputFilter... filters) {
        // setFilters replaces the whole array, so filters already on the view survive only if the
        // caller passes them in. The decimal filter is always placed last and runs after them.
        if (filters == null || filters.length == 0) {
            editText.setFilters(new InputFilter[]{ new DecimalInputFilter(decimalMax, wholeMax) });
        } else {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = new DecimalInputFilter(decimalMax, wholeMax);
            editText.setFilters(newFilters);
        }
    }
}
