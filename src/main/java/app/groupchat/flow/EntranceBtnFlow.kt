/*
 * Creates an entrance button flow component for this button and the given group, and starts it at
 * once.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

fun EntranceBtnComponent.attachEntranceBtn(characterComponent: GroupChatComponentGroup) {
    EntranceBtnFlowComponent(this, characterComponent).start()
}
