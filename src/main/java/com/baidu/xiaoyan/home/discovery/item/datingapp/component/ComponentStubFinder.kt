/*
 * Looks up the ComponentViewStub by a fixed resource id in the owner's root view on every
 * invocation.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.newapp.flow.ui.ComponentViewStub

internal class ComponentStubFinder(private val owner: CharacterComponentGroup) :
    () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return owner.getRootView().findViewById(2131558509)
    }
}
