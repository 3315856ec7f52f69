/*
 * When ChatConfig is disabled, starts the reporter flow and reports a page view; a notification
 * request is made in either case.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import config.ChatConfig
import app.discover.ubc.DiscoverUbcReporter

fun GroupChatComponentGroup.ChatResumeLambda() {
    if (!ChatConfig.enabled) {
        DiscoverUbcReporter.startFlow()
        DiscoverUbcReporter.reportPageView()
    }
    requestNotification()
}
