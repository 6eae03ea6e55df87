/*
 * Holds one mipmap resource identifier as a compile-time int constant.
 */
package com.jalvavel.calculatorpro;

public final class R$mipmap {
   public static final int ic_launcher = 2131492867;
}
