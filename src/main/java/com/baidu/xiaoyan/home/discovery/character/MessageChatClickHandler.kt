package com.baidu.xiaoyan.home.discovery.character

import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

/**
 * (Boolean, Boolean) -> Unit. 作用: 以 "auto" 或 "click" 调用 sendMinuteMessage, 再上报 gotomsgchat 统计.
 */
class MessageChatClickHandler(
    val group: BaseCharacterComponentGroup,
) : Function2<Boolean, Boolean, Unit> {
    override fun invoke(flag: Boolean, isAuto: Boolean) {
        // isAuto only selects the label; flag passes straight through to sendMinuteMessage.
        val type = if (isAuto) "auto" else "click"
        group.sendMinuteMessage(false, type, flag)
        // Reported on every invocation, whatever flag is.
        StatsReporter.report(null, null, "discover", "gotomsgchat", null, DiscoverUbcReporter.buildExtra())
    }
}
