package lib.manager;

import android.app.Application;

/**
 * The app's request/download manager, initialised by App with the application it works for.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    public Application application;

    public static AppManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void release() {
        application = null;
    }
}
