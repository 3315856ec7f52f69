/*
 * Clears the group's onModelChanged callback; collectMessages runs this once its producer channel
 * closes.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

internal class ClearMessageAction(private val group: CharacterComponentGroup) : Function0<Unit> {
    override fun invoke() {
        group.onModelChanged = null
    }
}
