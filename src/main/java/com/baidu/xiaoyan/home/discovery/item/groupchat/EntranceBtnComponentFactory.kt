/*
 * Factory that builds a new EntranceBtnComponent bound to the given ComponentContext on every
 * invocation, and caches nothing between calls.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent

import component.ComponentContext

class EntranceBtnComponentFactory(private val host: ComponentContext): ()-> EntranceBtnComponent {
    override fun invoke(): EntranceBtnComponent {
        return EntranceBtnComponent(host)
    }
}
