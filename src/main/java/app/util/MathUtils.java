/*
 * Stateless numeric helpers: degree and radian conversion, lenient string-to-double parsing, and
 * rounding to three decimals.
 */
package app.util;

import java.math.BigDecimal;

/**
 * 数学/几何计算工具。
 */
public class MathUtils {

    /** 角度转弧度 */
    public static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180;
    }

    /** 弧度转角度 */
    public static double toDegrees(double radian) {
        return (radian * 180) / Math.PI;
    }

    /**
     * 字符串安全转 double：任意异常（NPE / 解析错误）一律返回 0。
     */
    public static double parseDoubleSafe(String source) {
        double result = 0;
        try {
            // Null, empty or non-numeric input throws here and leaves result at 0, so "abc" and
            // "0" both return 0.0.
            result = Double.valueOf(source);
        } catch (Exception e) {
        }
        return result;
    }

    /** double 四舍五入到 3 位小数（HALF_UP）。 */
    public static double roundTo3(double source) {
        // BigDecimal.valueOf uses the double's decimal string, so 1.0005 rounds half up to 1.001.
        return BigDecimal.valueOf(source)
                .setScale(3, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static double parseDouble(String source) { return parseDoubleSafe(source); }

}
