/*
 * Static wrapper over SharedPreferences in which every call names the preferences file and the
 * key. It works only after setContext or init has stored a Context. Until then, getters return
 * fixed fallbacks and setters do nothing. Writes use commit, so each put finishes its disk write
 * before returning.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    /**
     * Shared by all methods and held statically for the life of the process.
     */
    public static Context context;

   public static void setContext(Context mContext){
       context=mContext;
   }

    public static boolean getBoolean(String name, String prefKey) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(prefKey, false);
    }
    public static boolean getBooleanOrDefault(String name, String prefKey, boolean defaultValue) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(prefKey, defaultValue);
    }
    /**
     * Falls back to 0, unlike getInt, which uses -1 so that a missing key can be told apart from a
     * stored 0.
     */
    public static int getInt2(String name, String prefKey) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(prefKey, 0);
    }

    public static long getLong(String name, String prefKey) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(prefKey, 0);
    }

    /**
     * Returns an empty string when no context is set, but null when the key is absent, so callers
     * must handle both.
     */
    public static String getString(String name, String prefKey) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(prefKey, null);
    }


    public static void putInt(String name, String prefKey, int prefValue) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putInt(prefKey, prefValue);
        editor.commit();
    }
    public static void putLong(String name, String prefKey, long prefValue) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putLong(prefKey, prefValue);
        editor.commit();
    }

    public static void putString(String name, String prefKey, String prefValue) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(prefKey, prefValue);
        editor.commit();
    }

    public static void putBoolean(String name, String prefKey, boolean prefValue) {

        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefKey, prefValue);
        editor.commit();

    }

    /**
     * Alias for setContext. Call it once before any other method.
     */
    public static void init(Context mContext) { setContext(mContext); }

    /**
     * Overload that forwards to getBooleanOrDefault.
     */
    public static boolean getBoolean(String name, String prefKey, boolean defaultValue) {
        return getBooleanOrDefault(name, prefKey, defaultValue);
    }

    /** −1 when the key is absent (ModuleOrderDialog.loadModuleOrder reads that as "no order stored"). */
    public static int getInt(String name, String prefKey) {
        if (context == null) {
            return -1;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(prefKey, -1);
    }

}
