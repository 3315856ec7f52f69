/*
 * Calls the group's reportIntimacyGuide, then openCharacterProfile, in that fixed order.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

class RefreshCallback(private val group: CharacterComponentGroup) : () -> Unit {
    override fun invoke() {
        group.reportIntimacyGuide()
        group.openCharacterProfile()
    }
}
