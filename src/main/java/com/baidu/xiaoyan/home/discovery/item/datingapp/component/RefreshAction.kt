/*
 * Calls refreshData on the captured group each time this no-argument callback is invoked.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

internal class RefreshAction(private val group: CharacterComponentGroup) : Function0<Unit> {
    override fun invoke() {
        group.refreshData()
    }
}
