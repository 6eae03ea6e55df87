/*
 * Limits an EditText to a decimal number with at most mPoint digits before the dot and mValue
 * digits after it. filter() splits the text before the edit (dest) at the dot and applies three
 * checks. It blocks further integer digits once the integer part is full, trims input after the
 * dot to the remaining decimal room, and caps total length at mPoint + mValue + 1. Returning null
 * accepts the input unchanged; returning "" drops it.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按"整数位 + 小数位"限制输入的 InputFilter：
 * - 小数位上限 {@code mValue}
 * - 整数位上限 {@code mPoint}
 */
public class DecimalInputFilter implements InputFilter {

    // 小数点后允许的数字长度
    public int mValue;
    // 小数点前允许的数字长度
    public int mPoint;

    public DecimalInputFilter(int mValue, int mPoint) {
        this.mValue = mValue;
        this.mPoint = mPoint;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // 允许输入的字符串的最大长度(整数位 + 小数位 + 一个小数点)
        int maxLength = mValue + mPoint + 1;

        // 输入内容为空时不做处理
        if (isEmpty(source)) {
            return null;
        }

        String dest_temp = dest.toString();

        // Splits on a literal dot: "12.5" gives ["12","5"], "12" gives ["12"], and an empty dest
        // gives [""], so temps[0] always exists.
        String[] temps = dest_temp.split("\\.");
        if (temps.length > 0) {
            // 获取小数点前的数据
            String value_temp = temps[0];

            // 获取原始输入字符串中.所在的位置
            int index = dest_temp.indexOf(".");
            // With no dot, the whole text counts as integer part, so any cursor position is
            // treated as before the dot.
            if (index == -1) {
                index = dest_temp.length();
            }

            // 整数部分已达上限且在小数点之前输入时，只允许输入小数点
            if (value_temp.length() >= maxLength - mValue - 1 && dstart <= index) {
                // maxLength - mValue - 1 equals mPoint. With mPoint 2 and dest "12", typing "3" at
                // or before the dot position is dropped, while "." is still accepted.
                if (".".equals(source.toString())) {
                    return null;
                } else {
                    return "";
                }
            }
        }

        // 在小数点后输入且已有小数部分时，截掉超出小数位上限的输入
        if (temps.length > 1 && dstart > dest_temp.indexOf(".")) {
            // 点后的数据长度（减去被选中替换的部分）
            int point_length = temps[1].length() + 1 - (dend - dstart);
            // The + 1 counts the incoming character. Example with mValue 2, dest "1.25", typing
            // "7" at the end and no selection: point_length = 2 + 1 - 0 = 3 and temp = 1. So
            // new_end = end - 1 and the kept source is empty.
            int temp = point_length - mValue;
            if (temp > 0) {
                int new_end = end - temp;
                try {
                    source = source.subSequence(start, new_end);
                } catch (IndexOutOfBoundsException e) {
                    return source;
                }
                return source;
            }
        }

        // 当原始输入的字符的长度等于 最大长度-1 并且输入的内容是一个小数点的时候
        if (dest.length() == maxLength - 1 && (".").equals(source.toString())) {
            return "";
        }


        // Final length cap: once dest already holds maxLength characters, any further insertion is
        // dropped.
        if (dest.length() >= maxLength) {
            return "";
        }
        return null;
    }

    public final boolean isEmpty(CharSequence source) {
        return source.toString().isEmpty();
    }

}
