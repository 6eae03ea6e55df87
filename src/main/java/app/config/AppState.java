/*
 * Static, mutable app-wide settings read and written directly by other classes.
 */
package app.config;

/**
 * @Function: app配置数据
 */
public class AppState {
    public static int pageSize = 4;
    public static boolean isLoaded = false;

}
