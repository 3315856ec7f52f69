/*
 * Click action that reports the nickname click first, then opens the character profile.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

class RefreshContentAction(private val group: CharacterComponentGroup) : () -> Unit {
    override fun invoke() {
        group.reportNicknameClick()
        group.openCharacterProfile()
    }
}
