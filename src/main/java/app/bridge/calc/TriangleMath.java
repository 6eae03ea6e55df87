/*
 * Gives the base of an isosceles triangle from its height and apex angle in degrees as
 * 2·height·tan(deg/2); tanHalfAngleSpan gives the same base for height 1.
 */
package app.bridge.calc;

/**
 * 三角函数公式
 */
public class TriangleMath {

    /**
     * 根据高和角度，计算底长
     */
    public static double spanFromHeightAngle(double height, double deg) {
        double halfDeg = deg / 2.0;
        Math.tan(Math.toRadians(halfDeg));

        // E.g. height 10, deg 90: 2·10·tan(45°) = 20.
        return 2.0 * height * Math.tan(halfDeg * 0.017453293);
    }

    public static double tanHalfAngleSpan(double deg) {
        // 将角度的一半转换为弧度
        double radian = deg / 2.0 * 0.017453293;

        // 计算角度的一半的正切值
        double tangentHalfAngle = Math.tan(radian);

        // 返回结果
        return 2 * tangentHalfAngle;
    }
}
