/*
 * Finds a ComponentViewStub by a fixed id in the group's content view on every call.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

class PrimaryViewStubLookup(
    private val group: CharacterComponentGroup
) : () -> ComponentViewStub {
    override fun invoke(): ComponentViewStub = group.getContentView().findViewById(2131559317)
}
