/*
 * Looks up the dislike view stub in the group's root view by id each time it is invoked, without
 * caching.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.R

internal class FourthStubFinder(private val group: GroupChatComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub =
        group.rootView.findViewById(R.id.groupchat_dislike_stub)
}
