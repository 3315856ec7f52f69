/*
 * All three conditions must pass, so clearing hasPendingLoginPopup through ResetFlagAction can
 * turn the result to true.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.character.ui.ClinitGuard

/** 未从聊天返回, ClinitGuard 未开启且没有待处理的登录弹窗时返回 true. */
class ShouldShowCheck(
    val group: BaseCharacterComponentGroup,
) : Function0<Boolean> {
    override fun invoke(): Boolean =
        !group.isReturnedFromChat && !ClinitGuard.enabled && !group.hasPendingLoginPopup
}
