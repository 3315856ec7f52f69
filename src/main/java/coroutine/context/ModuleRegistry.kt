package coroutine.context

import elrilio.ElrilioManager
import uri.UriTools

object ModuleRegistry : ContextKey<ShowRunnable> {
    /**
     * Returns the cached module record for the path; a missing one is created,
     * registered with the scheduler and cached.
     */
    @JvmStatic
    fun getOrCreate(absoluteUriPath: String): ShowRunnable {
        // The cache map itself is the lock for creating a missing record.
        val cache = ShowRunnable.cache
        // The first lookup takes no lock.
        return cache[absoluteUriPath] ?: synchronized(cache) {
            cache[absoluteUriPath] ?: run {
                val record = ShowRunnable(UriTools.builder.build("module", absoluteUriPath))
                ElrilioManager.getScheduler().registerModule(record)
                cache[absoluteUriPath] = record
                record
            }
        }
    }

    /**
     * Computed on first read; later reads return that same value.
     */
    val defaultValue: ContextHolder get() = ShowRunnable.lazyDefault.value
}
