/*
 * Builds a new EntranceBtnComponent under the given parent context on every call, so callers never
 * share an instance.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import component.ComponentContext

class EntranceBtnComponentProvider(private val parent: ComponentContext)
    : () -> EntranceBtnComponent {
    override fun invoke(): EntranceBtnComponent {
        return EntranceBtnComponent(parent)
    }
}
