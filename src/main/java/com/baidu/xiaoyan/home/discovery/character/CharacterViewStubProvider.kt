/*
 * Fetches the welcome-text ComponentViewStub from the group's contentView on each call, with no
 * caching; the result is null if that id is absent.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

class CharacterViewStubProvider(private val group: CharacterComponentGroup) :
    () -> ComponentViewStub? {

    override fun invoke(): ComponentViewStub? {
        return group.contentView.findViewById(R.id.character_welcome_text_vs)
    }

}
