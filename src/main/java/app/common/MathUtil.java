/*
 * Small numeric helpers for rounding to three decimals, parsing text with a zero fallback and
 * converting between radians and degrees; the last two methods are aliases.
 */
package app.common;

import java.math.BigDecimal;

public class MathUtil {
    // 保留3位小数
    public static double roundTo3Decimals(double input) {
        BigDecimal bigDecimal = BigDecimal.valueOf(input);
        // BigDecimal.valueOf goes through the double's decimal string, so 1.2345 rounds half-up to
        // 1.235 instead of being thrown off by its binary form.
        BigDecimal roundedValue = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
        return roundedValue.doubleValue();
    }

    // 安全转换
    public static double parseDoubleSafe(String str) {
        // Null or unparsable text returns 0, so a result of 0 cannot tell a bad input from a real
        // zero.
        double res = 0;
        try {
            res = Double.valueOf(str);
        } catch (Exception ignored) {
        }
        return res;
    }

    // 将弧度转换为角度
    public static double toDegrees(double radians) {
        // For example, Math.PI / 2 gives 90.
        return radians * 180 / Math.PI;
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    public static double reserve3Decimals(double input) { return roundTo3Decimals(input); }

    public static double toDouble(String str) { return parseDoubleSafe(str); }
}
