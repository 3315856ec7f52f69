/*
 * A callback that runs updateCharacter on the group with its default arguments.
 */
package com.baidu.xiaoyan.home.discovery.character

class RefreshFalseAction(private val group: CharacterComponentGroup) : () -> Unit {

    override fun invoke() {
        group.updateCharacter()
    }

}
