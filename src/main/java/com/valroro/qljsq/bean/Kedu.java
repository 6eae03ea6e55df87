package com.valroro.qljsq.bean;

/**
 * One row of the formula table. KeDuNewF / KeDuAdapter fill a..h (angle, csc, cot, sin, cos, tan,
 * sec, 2·tan(a/2)); the measure formula screen uses the named fields.
 */
public class Kedu {
    public double a, b, c, d, e, f, g, h;
    public double angle, csc, cot, sin, cos, tan, sec, vers;
}
