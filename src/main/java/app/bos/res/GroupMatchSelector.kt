/*
 * Second eviction sort key: other accounts' entries (false) sort before the current account's
 * (true), so they are evicted first.
 */
package app.bos.res

object GroupMatchSelector : (MutableMap.MutableEntry<String, CacheEntry>) -> Comparable<*> {
    override fun invoke(entry: MutableMap.MutableEntry<String, CacheEntry>): Comparable<*> {
        return entry.value.uid == AccountManager.currentUid()
    }
}
