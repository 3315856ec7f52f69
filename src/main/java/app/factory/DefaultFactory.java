/*
 * Supplies DefaultChunkCache whenever the ModelCacheManager hook asks for a ChunkCache.
 */
package app.factory;

import modelcache.ChunkCache;
import modelcache.ModelCacheManager;

/**
 * Description: 默认Factory，用于生成ChunkCache
 */
public class DefaultFactory extends ModelCacheManager {
    @Override
    public ChunkCache createChunkCache() {
        // Builds a fresh cache on each call.
        return new DefaultChunkCache();
    }
}
