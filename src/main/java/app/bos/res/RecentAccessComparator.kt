/*
 * Ascending lastUseTime order on read-only entries; LruCache uses it to pick the five most recent
 * within 30 minutes.
 */
package app.bos.res

class RecentAccessComparator : Comparator<Map.Entry<String, CacheEntry>> {
    override fun compare(o1: Map.Entry<String, CacheEntry>, o2: Map.Entry<String, CacheEntry>): Int {
        return compareValues(o1.value.lastUseTime, o2.value.lastUseTime)
    }
}
