/*
 * A callback that updates the group's character with the default arguments, the same as
 * ReloadFalseAction.
 */
package com.baidu.xiaoyan.home.discovery.character

class ResetFalseAction(private val group: CharacterComponentGroup) : () -> Unit {

    override fun invoke() {
        group.updateCharacter()
    }

}
