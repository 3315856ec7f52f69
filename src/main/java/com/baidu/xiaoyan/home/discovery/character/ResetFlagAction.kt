/*
 * Clears the group's pending-login-popup flag, which ShouldShowCheck reads when it decides whether
 * to show.
 */
package com.baidu.xiaoyan.home.discovery.character

/** 将 hasPendingLoginPopup 置为 false. */
class ResetFlagAction(
    val group: BaseCharacterComponentGroup,
) : Function0<Unit> {
    override fun invoke() {
        group.hasPendingLoginPopup = false
    }
}
