/*
 * Supplies a new EntranceBtnComponent built from the held ComponentContext each time this function
 * object is invoked.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import component.ComponentContext

class EntranceBtnFactory(
    private val context: ComponentContext
) : () -> EntranceBtnComponent {
    override fun invoke(): EntranceBtnComponent = EntranceBtnComponent(context)
}
