/*
 * Supplies the tailing container view stub by looking it up in the group's root view on every
 * invocation.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.newapp.flow.ui.ComponentViewStub

class FourthComponentViewStubProvider(private val group: CharacterComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return group.rootView.findViewById<ComponentViewStub>(R.id.tailing_container_viewstub)
    }
}
