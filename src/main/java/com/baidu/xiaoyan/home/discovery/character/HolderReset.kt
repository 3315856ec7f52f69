/*
 * When invoked, detaches the group's onModelChanged callback by setting it to null.
 */
package com.baidu.xiaoyan.home.discovery.character

/** 清空模型变化回调 */
class HolderReset(private val group: CharacterComponentGroup) : () -> Unit {
    override fun invoke() {
        group.onModelChanged = null
    }
}
