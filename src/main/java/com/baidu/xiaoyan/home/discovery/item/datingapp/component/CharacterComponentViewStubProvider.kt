/*
 * Supplies the top component view stub, looked up by ID in the group's root view each time it is
 * invoked.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.newapp.flow.ui.ComponentViewStub

class CharacterComponentViewStubProvider(private val group: CharacterComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return group.rootView.findViewById<ComponentViewStub>(R.id.richmedia_top_component_view_stub)
    }
}
