/*
 * Sets the group's onCreatedCallback to null when invoked, dropping any handler it held.
 */
package com.baidu.xiaoyan.home.discovery.character

class ClearNLambda(group: BaseCharacterComponentGroup) : () -> Unit {
    val group: BaseCharacterComponentGroup = group

    override fun invoke() {
        group.onCreatedCallback = null
    }
}
