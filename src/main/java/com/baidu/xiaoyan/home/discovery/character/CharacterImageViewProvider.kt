/*
 * Looks up the group's avatar ImageView in its contentView on every call, giving null when no view
 * has that id.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.widget.ImageView

class CharacterImageViewProvider(private val group: CharacterComponentGroup) :
    () -> ImageView? {

    override fun invoke(): ImageView? {
        return group.contentView.findViewById(R.id.character_avatar_iv)
    }

}
