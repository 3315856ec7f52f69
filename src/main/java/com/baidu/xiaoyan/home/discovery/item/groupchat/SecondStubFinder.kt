/*
 * Returns the groupchat_bgm_stub view stub from the group's root view, looking it up again by id
 * on every call.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.R

internal class SecondStubFinder(private val group: GroupChatComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub =
        group.rootView.findViewById(R.id.groupchat_bgm_stub)
}
