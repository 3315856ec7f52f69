/*
 * Finds the find-similar view stub inside the group's root view by id; the lookup repeats on every
 * invocation.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.R

internal class GroupStubFinder(private val group: GroupChatComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub =
        group.rootView.findViewById(R.id.groupchat_find_similar_stub)
}
