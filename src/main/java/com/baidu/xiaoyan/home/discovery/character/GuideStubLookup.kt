/*
 * When invoked, looks up the guide stub by its id in the group's content view, and returns null if
 * it is absent.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

/** 找 guide ComponentViewStub */
class GuideStubLookup(private val group: CharacterComponentGroup) : () -> ComponentViewStub? {
    override fun invoke(): ComponentViewStub? = group.contentView.findViewById(R.id.layout_guide)
}
