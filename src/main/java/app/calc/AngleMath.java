/*
 * Turns a bend angle in degrees into a cut width, 2 × width × tan(angle / 2), or gives just that
 * tangent factor.
 */
package app.calc;

/**
 * 角度计算
 * 计算切口
 */
public class AngleMath {

    /**
     * 带低宽和角度计算切口
     */
    public static double cutWidth(double bottomWidth, double angle) {
        double halfAngle = angle / 2.0;
        Math.tan(Math.toRadians(halfAngle));
        // Width 10 and angle 90 give about 20.
        return bottomWidth * 2.0 * Math.tan(halfAngle * 0.017453293);
    }

    /**
     * 获取tan值
     */
    public static double tanRatio(double angle) {
        return 2 * Math.tan((angle / 2) * (0.017453293));
    }
}
