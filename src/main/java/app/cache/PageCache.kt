/*
 * Stores pages by id, scores them in evictStale and then serves eviction candidates one at a time
 * through pollEvicted. Before the first scan the queue is null, so polling returns null. Each scan
 * rebuilds the queue with the lowest priority first and, on ties, the oldest access first.
 */
package app.cache

/**
 * PageCache: 页面缓存管理
 */
class PageCache {

    var keepCount: Int = 5

    private val pages: LinkedHashMap<String, PageItem> = LinkedHashMap()
    private var evictionQueue: MutableList<MutableMap.MutableEntry<String, PageItem>>? = null

    fun put(item: PageItem) {
        pages[item.id] = item
    }

    /**
     * 从淘汰队列头部取出下一个待淘汰的页面。
     */
    fun pollEvicted(): PageItem? {
        return evictionQueue?.removeFirstOrNull()?.value
    }

    /**
     * 执行淘汰扫描:
     *   1. 超过 14 天未访问的页面优先级置 1
     *   2. 30 分钟内访问过的页面中最近的 keepCount 个加分
     *   3. 仍未评分的页面按权重评分 (最多 5)
     *   4. 构建淘汰队列 (按优先级、访问时间升序)
     */
    fun evictStale() {
        // Step 1: 超过 14 天未访问
        val expired = pages.filter { System.currentTimeMillis() - it.value.lastAccessTime > 1209600000L }
        for (page in expired) {
            page.value.priority = 1L
        }

        // Step 2: 最近 30 分钟内访问的页面
        val recentlyVisited = pages.filter { System.currentTimeMillis() - it.value.lastAccessTime < 1800000L }
        // The list is sorted oldest first, so takeLast keeps the keepCount most recently accessed
        // pages.
        val recentSet = recentlyVisited.entries.sortedBy { it.value.lastAccessTime }.takeLast(keepCount)
        for (page in recentSet) {
            // This adds to the existing score, and scores are never reset, so they build up across
            // scans.
            page.value.priority += page.value.weight + 5L
        }

        // Step 3: 尚未评分的页面
        val unscored = pages.filter { it.value.priority == 0L }
        for (page in unscored) {
            // For example, an idle page with weight 9 gets 5, while a recent page with weight 3
            // got 8 in step 2, so the idle page is polled first.
            page.value.priority = minOf(page.value.weight, 5L)
        }

        // Step 4: 构建淘汰队列
        evictionQueue = pages.entries.sortedWith(
            compareBy<MutableMap.MutableEntry<String, PageItem>>(
                { it.value.priority },
                { it.value.lastAccessTime }
            )
        ).toMutableList()
    }
}
