package app.bos.res

object PriorityKeySelector : (MutableMap.MutableEntry<String, CacheEntry>) -> Comparable<*> {
    override fun invoke(entry: MutableMap.MutableEntry<String, CacheEntry>): Comparable<*> {
        // First sort key: a lower createTime weight is evicted sooner.
        return entry.value.createTime
    }
}
