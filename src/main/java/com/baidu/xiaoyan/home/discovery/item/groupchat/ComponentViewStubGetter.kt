/*
 * Supplier that looks up the group chat cover ComponentViewStub by id in the owner's rootView each
 * time it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.R

class ComponentViewStubGetter(private val owner: GroupChatComponentGroup) : () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return owner.rootView.findViewById<ComponentViewStub>(R.id.idDiscoveryGroupChatCoverViewStub)
    }
}
