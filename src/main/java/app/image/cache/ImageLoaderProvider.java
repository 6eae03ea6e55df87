/*
 * Holds one shared HttpProxyCacheServer, created lazily by the first getInstance call and reused
 * afterwards.
 */
package app.image.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class ImageLoaderProvider {

    public static HttpProxyCacheServer instance;


    public static HttpProxyCacheServer getInstance(Context context) {
        if (instance == null) {
            instance = buildInstance(context);
        }
        return instance;
    }


    /**
     * Makes a new server on every call, capped at 1024³ = 1,073,741,824 bytes of cache.
     */
    public static HttpProxyCacheServer buildInstance(Context context) {
        HttpProxyCacheServer.Builder config =
                new HttpProxyCacheServer.Builder(context)
                        .maxCacheSize(
                                // 本地缓存最大容量 1G
                                1024L * 1024 * 1024);

        return config.build();
    }
}
