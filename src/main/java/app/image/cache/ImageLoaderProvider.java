package app.image.cache;

import android.content.Context;

import d.g.a.f_2;

public class ImageLoaderProvider {

    public static f_2 instance;


    /**
     * Built lazily on first call and reused. Only the first call's context configures it.
     */
    public static f_2 getInstance(Context context) {
        if (instance == null) {
            instance = buildInstance(context);
        }
        return instance;
    }


    public static f_2 buildInstance(Context context) {
        f_2.b config =
                new f_2.b(context)
                        .c(
                                // 本地缓存最大容量 1G
                                1024L * 1024 * 1024);

        return config.a();
    }
}
