/*
 * Finds the dislike-animation stub in the group's root view by id; each invocation repeats the
 * lookup.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.R

internal class ThirdStubFinder(private val group: GroupChatComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub =
        group.rootView.findViewById(R.id.groupchat_dislike_anim_stub)
}
