/*
 * Supplies the pre-text container view stub, found by ID in the group's root view on each
 * invocation.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.newapp.flow.ui.ComponentViewStub

class ThirdComponentViewStubProvider(private val group: CharacterComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return group.rootView.findViewById<ComponentViewStub>(R.id.pre_text_container_viewstub)
    }
}
