/*
 * Holds two mutable static values: a ready flag and retryCount, starting at 4.
 */
package f.m.a.resources;

public class AppFlags {
    public static boolean ready = false;
    public static int retryCount = 4;
}
