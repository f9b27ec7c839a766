package com.belvitia.lelstudent.utils.onlinelesson.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The one local proxy that caches played videos on disk, so that a video streams once and plays
 * from the cache after.
 */
public class ProxyVideoCacheManager {
    private static HttpProxyCacheServer sharedProxy;

    private ProxyVideoCacheManager() {
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (sharedProxy == null) {
            sharedProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sharedProxy;
    }
}
