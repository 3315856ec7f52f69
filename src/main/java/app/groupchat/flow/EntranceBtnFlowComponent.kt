/*
 * Connects an entrance button to its group's item state flow. start launches the flow for the
 * button and invokes the result with an EntranceStateLambda that reads back this component's
 * button.
 */
package app.groupchat.flow

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

class EntranceBtnFlowComponent(
    val entranceBtnComponent: EntranceBtnComponent,
    val groupChatComponentGroup: GroupChatComponentGroup
) : FlowComponent(entranceBtnComponent, groupChatComponentGroup) {
    fun start() {
        FlowLauncher.launch(entranceBtnComponent, groupChatComponentGroup.itemStateFlow())
            .invoke(EntranceStateLambda(this))
    }

}
