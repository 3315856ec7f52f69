/*
 * Creates a new GroupChatRoleInfoComponent bound to the parent context whenever invoked, so each
 * caller gets its own instance.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo.GroupChatRoleInfoComponent
import component.ComponentContext

internal class RoleInfoComponentFactory(private val parent: ComponentContext) :
    () -> GroupChatRoleInfoComponent {
    override fun invoke(): GroupChatRoleInfoComponent = GroupChatRoleInfoComponent(parent)
}
