/*
 * Inflates the group chat list card layout using the parent's context; passing null as root leaves
 * each new View unattached.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.view.LayoutInflater
import android.view.View
import com.baidu.xiaoyan.R
import component.ComponentContext

internal class ViewInflater(private val parent: ComponentContext) : () -> View {
    override fun invoke(): View = LayoutInflater.from(parent.context)
        .inflate(R.layout.view_groupchat_list_card, null)
}
