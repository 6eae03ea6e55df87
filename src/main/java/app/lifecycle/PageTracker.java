package app.lifecycle;

import android.app.Activity;

/**
 * Page tracking of BaseActivity: keeps the name of the page in front (null while none is).
 */
public class PageTracker {
    public static String currentPage;

    public static void onPageResume(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
    }

    public static void onPagePause(Activity activity) {
        currentPage = null;
    }
}
