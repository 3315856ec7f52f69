/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): keeps kernels that a player
 * left, by cache key, for a later player of the same video to take over.
 */
package com.baidu.searchbox.player.assistant;

import com.baidu.searchbox.player.layer.BaseKernelLayer;

import java.util.HashMap;
import java.util.Map;

public final class KernelCacheAssistant {
    private static final KernelCacheAssistant INSTANCE = new KernelCacheAssistant();
    private final Map<String, BaseKernelLayer> cache = new HashMap<>();

    public static KernelCacheAssistant get() {
        return INSTANCE;
    }

    public synchronized void putCache(String key, BaseKernelLayer layer) {
        cache.put(key, layer);
    }

    /** Takes the kernel kept under this key out of the cache; null when none is kept. */
    public synchronized BaseKernelLayer removeCache(String key) {
        return cache.remove(key);
    }
}
