/*
 * Supplies the second container view stub, found by ID in the group's root view each time it is
 * called.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.newapp.flow.ui.ComponentViewStub

class SecondComponentViewStubProvider(private val group: CharacterComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return group.rootView.findViewById<ComponentViewStub>(R.id.second_container_viewstub)
    }
}
