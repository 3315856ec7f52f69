package app.bos.res

/**
 * 缓存管理类，按淘汰优先级对缓存元素排序
 */
internal class LruCache {

    private var items = LinkedHashMap<String, CacheEntry>() // 缓存元素字典

    /**
     * Stays null until updateOrder runs, so removeOldest returns null before then.
     */
    var order: MutableList<MutableMap.MutableEntry<String, CacheEntry>>? = null // 排序后的缓存元素列表

    private var keepCount = 5

    /**
     * 添加一个缓存元素
     * @param item 要添加的缓存元素
     */
    fun putItem(item: CacheEntry) {
        items[item.key] = item // 将缓存元素添加到字典中
    }

    /**
     * 移除一个缓存元素
     * @return 被移除的缓存元素
     */
    fun removeOldest(): CacheEntry? {
        // Null once order is empty; the entry remains in items.
        val oldest = order?.removeFirstOrNull()?.value // 从排序后的列表中移除最早的缓存元素
        "checkDelete before removeOldest step2 $oldest".logDebug
        return oldest
    }

    /**
     * 更新缓存元素的排序顺序
     */
    fun updateOrder() {
        items.forEach {
            "UGCLruCache updateOrder step1 key:${it.key} data${it.value}".logDebug
        }

        // 遍历缓存元素字典，查询大于14天没使用的缓存
        val over14DayMap = items.filter { (System.currentTimeMillis() - it.value.lastUseTime) > 1209600000L }
        over14DayMap.values.forEach {
            // 1209600000 ms is 14 days; a weight of 1 puts the entry near the front.
            it.weight = 1L // 将大于14天没使用的缓存标记为优先淘汰
        }

        // 查询当前账号下最近使用的5个缓存
        var pastAccess5Uid = items.entries
            .sortedWith(FirstAccessComparator()).filter { it.value.uid == AccountManager.currentUid() }
        // The list is ascending, so takeLast keeps the five most recent. weight is changed in
        // place, so repeated calls add the weight again.
        pastAccess5Uid.takeLast(keepCount).onEach { // 增加权重，延后淘汰
            // With useCount 3, the weight grows by 8.
            it.value.weight += it.value.useCount + 5L // 累计基础权重值和使用次数
        }

        // 遍历缓存元素字典，查询过去30分钟最近5次使用的缓存
        var within30MinMap = items.filter {
            (System.currentTimeMillis() - it.value.lastUseTime) < 1800000L // 30分钟
        }
        var pastAccess5 = within30MinMap.entries
            .sortedWith(RecentAccessComparator()) // 按照最近使用时间升序排列
        // An entry may get both this boost and the account boost.
        pastAccess5.takeLast(keepCount).onEach { // 增加权重，延后淘汰
            it.value.weight += it.value.useCount + 5L // 累计基础权重值和使用次数
        }

        // 遍历缓存元素字典，查询不在优先淘汰的缓存
        val unweightedMap = items.filter { it.value.weight == 0L }
        unweightedMap.onEach {
            // Weight is capped at 5, so only boosted entries go above it.
            if (it.value.useCount > 5L) {
                it.value.weight = 5L
            } else {
                it.value.weight = it.value.useCount // 不超过5
            }
        }

        // 找到列表中weight 最大值，没有缓存时取5
        val maxEntity = items.entries.maxByOrNull { it.value.weight }
        var maxWeight = maxEntity?.value?.weight ?: 5L // 当前最大权重

        // 公共存储中标记了该文件的缓存，赋值成最大创建时间 + 5，排到最后淘汰
        items.onEach {
            if (CalsaDexManager.publicStore.getBoolean(it.value.filePath, false)) {
                // If the maximum is 12, pinned entries get 17 and sort last.
                it.value.weight = maxWeight + 5
            }
        }

        // 排序
        order = items.entries
            .sortedWith(compareBy(
                PriorityKeySelector, // 优先淘汰
                GroupMatchSelector, // 账号匹配
                TimeKeySelector // 缓存时间
            )).toMutableList()

        order?.forEach {
            "UGCLruCache updateOrder step6 key:${it.key} data${it.value}".logDebug
        }
    }
}
