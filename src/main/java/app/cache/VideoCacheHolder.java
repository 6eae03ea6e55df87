package app.cache;

import android.content.Context;

import f.g.a.f_2;

public class VideoCacheHolder {
    public static f_2 cache;

    /**
     * Built once on first call, and later context arguments are ignored.
     */
    public static f_2 getCache(Context context) {
        if (cache == null) {
            cache = buildCache(context);
        }
        return cache;
    }

    public static f_2 buildCache(Context context) {
        f_2.b builder = new f_2.b(context);
        // 1024 * 1024 * 1024 = 1,073,741,824, which still fits in an int.
        builder.c(1024 * 1024 * 1024);
        return builder.a();
    }
}
