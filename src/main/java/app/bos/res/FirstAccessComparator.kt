/*
 * Orders cache entries by ascending lastUseTime, so takeLast in LruCache picks the most recently
 * used.
 */
package app.bos.res

class FirstAccessComparator : Comparator<MutableMap.MutableEntry<String, CacheEntry>> {
    override fun compare(o1: MutableMap.MutableEntry<String, CacheEntry>, o2: MutableMap.MutableEntry<String, CacheEntry>): Int {
        return compareValues(o1.value.lastUseTime, o2.value.lastUseTime)
    }
}
