/*
 * Function object that looks up the ConstraintLayout with id entrance in the owner's root view,
 * returning null when no such view is found.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.xiaoyan.R

internal class ChatContainerLookup(private val owner: GroupChatComponentGroup) : () -> ConstraintLayout?{

    override fun invoke(): ConstraintLayout? {
        return owner.getRootView().findViewById<ConstraintLayout>(R.id.entrance)
    }
}
