/*
 * Finds the component_view_stub view under the group's root view, looking it up each call.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.newapp.flow.ui.ComponentViewStub

class ViewStubProvider(private val group: CharacterComponentGroup) : () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub {
        return group.rootView.findViewById(R.id.component_view_stub)
    }
}
