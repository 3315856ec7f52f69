/*
 * Turns a welcome-message state into the entrance-button component's current state, passed through
 * mapItems with a status rewriter chosen from the message status. Status 2 rewrites the button
 * state to status 1. Status 4 rewrites it to 1 when the scroll hint is enabled and to 2 when it
 * isn't. Any other status yields null. The nested function objects carry the chosen status into
 * mapItems.
 */
package com.baidu.xiaoyan.home.discovery.character

import componentstate.ComponentStateAccess
import app.entrance.EntranceBtnState
import itemflow.ItemHolder
import itemflow.mapItems
import scrollhint.ScrollHintConfig
import app.welcome.state.WelcomeMessageState

class CharacterKindMapper(private val owner: CharacterComponentGroup) :
    (WelcomeMessageState) -> ItemHolder? {
    override fun invoke(p1: WelcomeMessageState): ItemHolder? = mapCharacterKind(p1)

    fun mapCharacterKind(it: WelcomeMessageState): ItemHolder? {
        return when (it.status) {
            2 -> ComponentStateAccess.stateOf(owner.getEntranceBtnComponent()).value.mapItems(
                FlowFirstItemSelector
            )

            4 -> ComponentStateAccess.stateOf(owner.getEntranceBtnComponent()).value.mapItems(
                FlowIndexedMapper(if (ScrollHintConfig.instance.isEnabled()) 1 else 2)
            )

            else -> null
        }
    }

    private object FlowFirstItemSelector : (EntranceBtnState) -> EntranceBtnState {
        override fun invoke(p1: EntranceBtnState): EntranceBtnState = takeFirst(p1)

        fun takeFirst(it: EntranceBtnState): EntranceBtnState =
            it.withStatus(1)
    }

    private class FlowIndexedMapper(private val index: Int) : (EntranceBtnState) -> EntranceBtnState {
        override fun invoke(p1: EntranceBtnState): EntranceBtnState = takeAt(p1)

        fun takeAt(it: EntranceBtnState): EntranceBtnState = it.withStatus(index)
    }
}
