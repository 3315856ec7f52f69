package app.bos.res

object PriorityKeySelector : (MutableMap.MutableEntry<String, CacheEntry>) -> Comparable<*> {
    override fun invoke(entry: MutableMap.MutableEntry<String, CacheEntry>): Comparable<*> {
        // First sort key: a lower weight is evicted sooner.
        return entry.value.weight
    }
}
