/*
 * Click action that passes the owner's dislike animation state source and FlowSelfMapper to
 * flowSelfES.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import app.flow.model.flowSelfES

class GroupChatClickHandler(private val owner: GroupChatComponentGroup) : () -> Unit {
    override fun invoke() {
        flowSelfES(owner.dislikeAnimComponent.stateSource(), FlowSelfMapper)
    }
}
