/*
 * Supplier that looks up the second group chat cover ComponentViewStub by id in the owner's
 * rootView on each call.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.R

class SecondComponentViewStubGetter(private val owner: GroupChatComponentGroup) : () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return owner.rootView.findViewById<ComponentViewStub>(R.id.idDiscoveryGroupChatSecondCoverViewStub)
    }
}
