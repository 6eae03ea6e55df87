/*
 * Maps nine raw resource names to IDs 0x7f0e0000 through 0x7f0e0008: app package 0x7f, type 0x0e,
 * entry indices 0 to 8 in name order.
 */
package com.valroro.qljsq;

public final class R$raw {
  public static final int a = 0x7f0e0000;
  public static final int b = 0x7f0e0001;
  public static final int imgview_diamond = 0x7f0e0002;
  public static final int imgview_heart = 0x7f0e0003;
  public static final int imgview_hexagon = 0x7f0e0004;
  public static final int imgview_octogon = 0x7f0e0005;
  public static final int imgview_pentagon = 0x7f0e0006;
  public static final int imgview_star = 0x7f0e0007;
  public static final int zeus_keep_res_live = 0x7f0e0008;
}
