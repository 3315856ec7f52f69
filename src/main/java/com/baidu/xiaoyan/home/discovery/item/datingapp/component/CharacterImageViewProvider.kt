/*
 * Finds the like button in the group's root view, binds its click to CollectFlowAction and returns
 * it.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import android.widget.ImageView
import viewclick.clickNoRepeat

class CharacterImageViewProvider(private val group: CharacterComponentGroup) : () -> ImageView {
    override fun invoke(): ImageView {
        val btn = group.rootView.findViewById<ImageView>(R.id.iv_dating_character_like_btn)
        // Each call creates a new CollectFlowAction for the button.
        btn.clickNoRepeat(action = CollectFlowAction(group))
        return btn
    }
}
