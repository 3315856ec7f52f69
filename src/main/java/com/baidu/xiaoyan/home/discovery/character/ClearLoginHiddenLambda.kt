/*
 * Clears the owner's login-hidden callback once SChannelBinder's channel closes.
 */
package com.baidu.xiaoyan.home.discovery.character

class ClearLoginHiddenLambda(
    private val owner: BaseCharacterComponentGroup,
) : () -> Unit {
    override fun invoke() {
        owner.onLoginHiddenCallback = null
    }
}
