/*
 * Extension entry point that builds a BgmCharacterFlow for this component and starts it.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

fun BgmComponent.launchBgmFlow(character: GroupChatComponentGroup) {
    BgmCharacterFlow(this, character).execute()
}
