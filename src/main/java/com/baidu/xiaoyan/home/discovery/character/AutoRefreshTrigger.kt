/*
 * Refreshes the owning group with the "auto" source when an entrance-button state has status 4,
 * and otherwise does nothing.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.entrance.EntranceBtnState
import itemflow.ItemHolder

class AutoRefreshTrigger(private val owner: CharacterComponentGroup) :
    (EntranceBtnState) -> ItemHolder? {
    override fun invoke(p1: EntranceBtnState): ItemHolder? = onRefreshStatus(p1)

    fun onRefreshStatus(it: EntranceBtnState): ItemHolder? {
        if (it.status == 4) {
            // mask 1: the boolean argument takes its default value
            CharacterComponentGroup.triggerRefresh(owner, false, "auto", 1, null)
        }
        // Always null, so this callback never produces an item.
        return null
    }
}
