/*
 * Resolves strings, colors and drawables through App.getAppContext(), so callers need no Context
 * of their own.
 */
package app.util;

import android.graphics.drawable.Drawable;

import com.valroro.qljsq.app.App;

public class ResourceUtil {
    public static final String getString(int resId) {
        return App.getAppContext().getString(resId);
    }
    public static final int getColor(int resId) {
        return App.getAppContext().getResources().getColor(resId);
    }
    public static final Drawable getDrawable(int resId) {
        return App.getAppContext().getResources().getDrawable(resId);
    }
}
