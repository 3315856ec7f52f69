/*
 * Last eviction sort key: with equal weight and account, the older lastUseTime is evicted first.
 */
package app.bos.res

object TimeKeySelector : (MutableMap.MutableEntry<String, CacheEntry>) -> Comparable<*> {
    override fun invoke(entry: MutableMap.MutableEntry<String, CacheEntry>): Comparable<*> {
        return entry.value.lastUseTime
    }
}
