/*
 * Decides on each app entry whether at least 30 days have passed since the previous entry, using a
 * timestamp kept in shared preferences.
 */
package app.user;

import app.util.AppLogger;
import app.prefs.SpHelper;

import com.google.gson.Gson;

public class LoginManager {

    static {
        new Gson();
    }

    // 每次进入APP时记录时间，距离上次进入超过1个月时返回 true
    public static boolean isMonthPassed(){
        long lastEntryTime = SpHelper.getLong("last_entry_time", "last_entry_time");
        AppLogger.logDebug("==>LoginManager", "上次登录时间："+lastEntryTime);
        // 没有记录过时间，第一次启动APP
        if (lastEntryTime == 0){
            // 记录本次进入的时间
            SpHelper.putLong("last_entry_time", "last_entry_time", System.currentTimeMillis());
            // On first launch it stores the time and returns false, so the next call has a base to
            // compare against.
            return false;
        }
        // The current time is stored before comparing, so each call measures only the gap since
        // the previous call; for example, a call 31 days later returns true and resets the base.
        long nowTime = System.currentTimeMillis();
        AppLogger.logDebug("==>LoginManager", "本次登录时间："+nowTime);
        // 记录本次进入的时间
        SpHelper.putLong("last_entry_time", "last_entry_time", nowTime);

        // 一个月 = 30天 × 24小时 × 3600秒 × 1000毫秒
        long MONTH_IN_MILLIS = 30L * 24 * 3600 * 1000;
        // 判断是否超过 1 个月
        if (nowTime - lastEntryTime >= MONTH_IN_MILLIS) {
            AppLogger.logDebug("==>LoginManager", "超过一个月");
            return true;
        }else {
            AppLogger.logDebug("==>LoginManager", "没有超过一个月");
            return false;
        }
    }
}
