/*
 * Lazily builds one shared HttpProxyCacheServer with a cache cap and hands that same instance to
 * every later getCache call.
 */
package app.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCacheHolder {
    public static HttpProxyCacheServer cache;

    public static HttpProxyCacheServer getCache(Context context) {
        if (cache == null) {
            cache = buildCache(context);
        }
        return cache;
    }

    /**
     * Calling this directly returns a new server that is not stored in cache.
     */
    public static HttpProxyCacheServer buildCache(Context context) {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), which is still below
        // Integer.MAX_VALUE, so the int product does not overflow.
        builder.maxCacheSize(1024 * 1024 * 1024);
        return builder.build();
    }
}
