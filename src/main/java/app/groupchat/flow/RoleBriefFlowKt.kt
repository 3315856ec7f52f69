/*
 * Extension that wraps this role brief component and the given group in a RoleBriefFlow and
 * executes it straight away.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent

internal fun RoleBriefComponent.launch(characterComponent: GroupChatComponentGroup) {
    RoleBriefFlow(this, characterComponent).execute()
}
