/*
 * Connects a CharacterComponentGroup to one SendChannel2, which serves both for sending model
 * changes and for collecting.
 */
package com.baidu.xiaoyan.home.discovery.character

import channel.ChannelCollector
import channel.SendChannel2

class CharacterFlowCollector(private val group: CharacterComponentGroup) {

    suspend operator fun invoke(flow: SendChannel2) {
        // The hook is installed before collection of the same channel begins.
        group.onModelChanged = ChannelSignalSender(group, flow)
        ChannelCollector.collect(flow, HolderReset(group))
    }

}
