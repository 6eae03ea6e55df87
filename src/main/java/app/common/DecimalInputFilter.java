/*
 * Limits text input to at most integerDigits digits before the dot and decimalDigits after it.
 * filter checks the text already in dest against each insertion. Returning null accepts the
 * source, "" rejects it, and a shorter sequence keeps only part of it.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {
    public int decimalDigits;
    public int integerDigits;

    public DecimalInputFilter(int decimalDigits, int integerDigits) {
        this.decimalDigits = decimalDigits;
        this.integerDigits = integerDigits;
    }

    public final boolean isEmptyInput(CharSequence source) {
        return source.toString().isEmpty();
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // Longest allowed text is the integer digits, the fraction digits and the dot, for example
        // 3 + 2 + 1 = 6.
        final int mMaxLength = decimalDigits + integerDigits + 1;
        // An empty source means characters are being deleted, which is always allowed.
        if (isEmptyInput(source)) {
            // 删除等特殊字符，直接返回
            return null;
        }
        String dValue = dest.toString();
        String[] splitArray = dValue.split("\\.");

        // 整数部分已满时拦截整数部分的输入
        if (splitArray.length > 0) {

            String dotValue = splitArray[0];
            int pindex = dValue.indexOf(".");
            int pIntegerLength = (pindex == -1 ? dValue.length() : pindex);

            // mMaxLength - decimalDigits - 1 equals integerDigits. With integerDigits 3 and dest
            // "123", typing "4" at position 3 is rejected, but "." is accepted.
            if (dotValue.length() >= (mMaxLength - decimalDigits - 1)
                    && dstart <= pIntegerLength) {
                if (".".equals(source.toString())) {
                    return null;
                }
                return "";
            }
        }

        // Only insertions at the end are trimmed. With decimalDigits 2 and dest "1.23", typing "4"
        // gives diff 1 and subSequence(0, 0), which is empty; dest "1.2" gives diff 0 and passes
        // on.
        if (splitArray.length > 1 && (dstart == dValue.length())) {
            String dotValue = splitArray[1];
            int diff = dotValue.length() + 1 - decimalDigits;
            if (diff > 0) {
                try {
                    source = source.subSequence(start, end - diff);
                } catch (IndexOutOfBoundsException e) {
                    return source;
                }
                return source;
            }
        }
        // A dot may not be the character that fills the last free place, and nothing is added once
        // the limit is reached.
        if (dest.length() == mMaxLength - 1 && ".".equals(source.toString())) {
            return "";
        } else if (dest.length() >= mMaxLength) {
            return "";
        } else {
            return null;
        }
    }
}
