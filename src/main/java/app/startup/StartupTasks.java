package app.startup;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import app.prefs.SpHelper;

/**
 * Work that must be done on the main thread before the first Activity: the launcher reads the
 * prefs at once, while App.initSdks runs on its own thread. The utility library is initialised
 * here too (its own start-up provider is not in the manifest), so its first use may come from any
 * thread.
 */
public class StartupTasks {
    public static void run(Context context) {
        SpHelper.setContext(context);
        Utils.init((Application) context.getApplicationContext());
    }
}
