// Stand-in for DKPlayer (com.dueeeke.videoplayer.exo): builds ExoPlayer media sources from URLs (http,
// file, android.resource), optionally read through a disk cache.
package com.dueeeke.videoplayer.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.Map;

public final class ExoMediaSourceHelper {
    private static final long CACHE_SIZE = 512L * 1024 * 1024;
    private static volatile ExoMediaSourceHelper sInstance;

    private final Context mAppContext;
    private Cache mCache;

    private ExoMediaSourceHelper(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static ExoMediaSourceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExoMediaSourceHelper.class) {
                if (sInstance == null) sInstance = new ExoMediaSourceHelper(context);
            }
        }
        return sInstance;
    }

    public MediaSource getMediaSource(String uri) {
        return getMediaSource(uri, null, false);
    }

    public MediaSource getMediaSource(String uri, boolean isCache) {
        return getMediaSource(uri, null, isCache);
    }

    public MediaSource getMediaSource(String uri, Map<String, String> headers) {
        return getMediaSource(uri, headers, false);
    }

    public MediaSource getMediaSource(String uri, Map<String, String> headers, boolean isCache) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        if (headers != null && !headers.isEmpty()) http.setDefaultRequestProperties(headers);
        DataSource.Factory factory = new DefaultDataSourceFactory(mAppContext, http);
        Uri parsed = Uri.parse(uri);
        if (isCache && parsed.getScheme() != null && parsed.getScheme().startsWith("http")) {
            factory = new CacheDataSource.Factory()
                    .setCache(getCache())
                    .setUpstreamDataSourceFactory(factory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        // Every URI becomes a progressive source here, while DKPlayer's helper builds DASH or HLS
        // sources from the URI's content type and reads rtmp through its own data source factory.
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(parsed));
    }

    private synchronized Cache getCache() {
        if (mCache == null) {
            File dir = new File(mAppContext.getExternalCacheDir() != null
                    ? mAppContext.getExternalCacheDir() : mAppContext.getCacheDir(), "exo-video-cache");
            mCache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(CACHE_SIZE),
                    new ExoDatabaseProvider(mAppContext));
        }
        return mCache;
    }
}
