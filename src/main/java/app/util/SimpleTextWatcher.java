/*
 * Gives empty beforeTextChanged and afterTextChanged, so a subclass only has to implement
 * onTextChanged.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 简单TextWatcher实现
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
