package app.startup;

import android.content.Context;

import app.prefs.SpHelper;

/**
 * Work that must be done on the main thread before the first Activity: the launcher reads the
 * prefs at once, while App.initSdks runs on its own thread.
 */
public class StartupTasks {
    public static void run(Context context) {
        SpHelper.setContext(context);
    }
}
