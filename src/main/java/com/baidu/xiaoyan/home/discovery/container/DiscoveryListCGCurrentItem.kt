/*
 * Looks up the owner's stored item at the state's curPos, giving null when that index is out of
 * range.
 */
package com.baidu.xiaoyan.home.discovery.container

import bot.BotMessage
import app.discovery3.DiscoveryListState

internal class DiscoveryListCGCurrentItem(private val owner: DiscoveryListCG): (DiscoveryListState) -> BotMessage?
{
    override fun invoke(state: DiscoveryListState): BotMessage? {
        return this.owner.getItemStore().items.getOrNull(state.curPos)
    }
}
