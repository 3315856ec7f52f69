/*
 * On each call, finds the ComponentViewStub with the fixed id in the group's root view, or returns
 * null if it is absent.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

class OverlayViewStubGetter(group: BaseCharacterComponentGroup) : () -> ComponentViewStub? {
    val group: BaseCharacterComponentGroup = group

    override fun invoke(): ComponentViewStub? = group.getRootView().findViewById<ComponentViewStub>(2131559419)
}
