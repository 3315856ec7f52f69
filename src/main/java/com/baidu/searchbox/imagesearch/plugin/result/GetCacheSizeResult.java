/*
 * Wraps a single cache size as a long, which is zero when built with the empty constructor.
 */
package com.baidu.searchbox.imagesearch.plugin.result;

public class GetCacheSizeResult {
    public long mCacheSize;

    public GetCacheSizeResult() {
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public void setCacheSize(long cacheSize) {
        mCacheSize = cacheSize;
    }

    public GetCacheSizeResult(long cacheSize) {
        mCacheSize = cacheSize;
    }

}
