/*
 * Extension that wraps this role info component and the given group in a RoleInfoFlow and executes
 * it straight away.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo.GroupChatRoleInfoComponent

internal fun GroupChatRoleInfoComponent.launch(componentGroup: GroupChatComponentGroup) {
    RoleInfoFlow(this, componentGroup).execute()
}
