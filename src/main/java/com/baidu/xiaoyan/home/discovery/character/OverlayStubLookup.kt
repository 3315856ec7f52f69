/*
 * When invoked, looks up the overlay stub by its id in the group's content view, and returns null
 * if it is absent.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

/** 找 overlay ComponentViewStub */
class OverlayStubLookup(private val group: CharacterComponentGroup) : () -> ComponentViewStub? {
    override fun invoke(): ComponentViewStub? = group.contentView.findViewById(R.id.layout_overlay)
}
