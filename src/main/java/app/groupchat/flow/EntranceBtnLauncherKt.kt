/*
 * Defers the start: each call of the returned function with a block builds and starts a fresh
 * EntranceBtnFlowComponent2 for this group and button.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

internal fun GroupChatComponentGroup.createLauncher(
    entranceBtnComponent: EntranceBtnComponent
): ((toDetail: Boolean, toChat: Boolean, entranceType: String?) -> Unit) -> Unit {
    return { block ->
        EntranceBtnFlowComponent2(this, entranceBtnComponent, block).start()
    }
}
