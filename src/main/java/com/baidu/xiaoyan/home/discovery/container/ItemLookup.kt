/*
 * Resolves an ItemPosition to the BotMessage at its index in the discovery list data.
 */
package com.baidu.xiaoyan.home.discovery.container

internal class ItemLookup(private val discoveryList: DiscoveryListCG) : (app.discovery.ItemPosition) -> model.BotMessage? {
    override fun invoke(point: app.discovery.ItemPosition): model.BotMessage? {
        return findItem(point)
    }

    fun findItem(point: app.discovery.ItemPosition): model.BotMessage? {
        // getOrNull yields null for negative or too-large indexes.
        return discoveryList.getListData().items.getOrNull(point.index)
    }
}
