/*
 * Turns a character item state into the entrance-button component's current state, passed through
 * mapItems with a rewriter that sets status 1. This happens only when the item status is 1, 3, 4
 * or 6.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.character3.CharacterItemState
import componentstate.ComponentStateAccess
import app.entrance.EntranceBtnState
import itemflow.ItemHolder
import itemflow.mapItems

class CharacterTypeFilterMapper(private val owner: CharacterComponentGroup) :
    (CharacterItemState) -> ItemHolder? {
    override fun invoke(p1: CharacterItemState): ItemHolder? = filterCharacterType(p1)

    fun filterCharacterType(it: CharacterItemState): ItemHolder? = when (it.status) {
        // All four statuses share one branch. For example, item status 5 reaches else and returns
        // null.
        1,
        6,
        3,
        4,
        -> ComponentStateAccess.stateOf(owner.getEntranceBtnComponent()).value.mapItems(
            FlowFirstItemMapper
        )

        else -> null
    }

    private object FlowFirstItemMapper : (EntranceBtnState) -> EntranceBtnState {
        override fun invoke(p1: EntranceBtnState): EntranceBtnState = takeFirst(p1)

        fun takeFirst(it: EntranceBtnState): EntranceBtnState = it.withStatus(
            1
        )
    }
}
