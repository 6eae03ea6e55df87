/*
 * Static logging facade. Each level method and d() funnel into log(), which does nothing until
 * enabled is true. When enabled, log() writes one line through Log.println with the given priority
 * and tag.
 */
package app.util;

import android.util.Log;

/**
 * 应用层日志（各模块共用），仅在 enabled 为 true 时输出。
 */
public class AppLogger {

    /**
     * Shared global switch that starts false. setEnabled or a direct write turns output on or off
     * for every caller at once.
     */
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void logError(String tag, Object... msg) {
        log(Log.ERROR, null, tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        log(Log.INFO, null, tag, msg);
    }

    public static void logWarn(String tag, Object... msg) {
        log(Log.WARN, null, tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        log(Log.DEBUG, null, tag, msg);
    }

    public static void log(int type, Throwable e, String tag, Object... msg) {
        if (!enabled) return;
        String message = "";
        if (e == null) {
            if (msg != null && msg.length > 0) {
                // With no throwable, the parts are joined with no separator, so ("id=", 5) prints
                // "id=5". A null part prints as "null".
                for (Object content : msg) {
                    message += content;
                }
            }
        } else {
            // A throwable replaces msg completely: the line is the exception message, a newline,
            // then its stack trace. The level methods pass null here, so only direct log() calls
            // reach this branch.
            message = String.format("%1$s\n%2$s", e.getMessage(), Log.getStackTraceString(e));
        }
        Log.println(type, tag, message);
    }

    public static void d(String tag, Object... msg) { logDebug(tag, msg); }

}
