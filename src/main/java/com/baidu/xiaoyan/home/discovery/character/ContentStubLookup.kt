/*
 * When invoked, looks up the content stub by its id inside the group's content view, and returns
 * null if there is no such view.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

/** 找 content ComponentViewStub（R.id.layout_content）。 */
class ContentStubLookup(private val group: CharacterComponentGroup) : () -> ComponentViewStub? {
    override fun invoke(): ComponentViewStub? = group.contentView.findViewById(R.id.layout_content)
}
