/*
 * Stand-in for com.rock.android.okhttpnetworkmanager's DiskLruCacheManager (not served by any
 * registry): names the folder of the response cache, one per app version. NetWorkManager hands it
 * to OkHttp's own disk cache.
 */
package com.rock.android.okhttpnetworkmanager.cache;

import java.io.File;

public class DiskLruCacheManager {
    public final File directory;

    public DiskLruCacheManager(File cacheDir, int appVersion) {
        directory = new File(cacheDir, "http-" + appVersion);
    }
}
