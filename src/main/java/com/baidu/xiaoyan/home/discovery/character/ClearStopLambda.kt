/*
 * Clears the owner's stop callback once OChannelBinder's channel closes.
 */
package com.baidu.xiaoyan.home.discovery.character

class ClearStopLambda(
    private val owner: BaseCharacterComponentGroup,
) : () -> Unit {
    override fun invoke() {
        owner.onStopCallback = null
    }
}
