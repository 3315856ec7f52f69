/*
 * Handles a chat entry click by first starting the group speaking, then reporting one
 * discover-page stats event. The event type is gotomsgchat when the message chat opened and
 * gotochat otherwise.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

internal class ChatClickHandler(private val group: GroupChatComponentGroup) :
    (Boolean, Boolean, String?) -> Unit {
    override fun invoke(openedMsgChat: Boolean, auto: Boolean, clickType: String?) {
        group.startSpeaking(openedMsgChat)
        // On the message-chat path, clicktype goes into ext only when clickType is non-null; a
        // null clickType passes a null map to buildExtJson.
        if (openedMsgChat) {
            StatsReporter.report(
                page = "discover",
                ext = DiscoverUbcReporter.buildExtJson(
                    clickType?.let { mapOf("clicktype" to it) }),
                type = "gotomsgchat"
            )
        } else {
            StatsReporter.report(
                page = "discover",
                ext = DiscoverUbcReporter.buildExtJson(mapOf("type" to if (auto) "auto" else "click")),
                type = "gotochat"
            )
        }
    }
}
