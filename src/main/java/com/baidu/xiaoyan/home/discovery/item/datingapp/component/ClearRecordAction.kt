/*
 * Clears the group's signalAction; collectSignals runs this once its channel closes, ending idle
 * signals.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

internal class ClearRecordAction(private val group: CharacterComponentGroup) : Function0<Unit> {
    override fun invoke() {
        group.signalAction = null
    }
}
