package com.baidu.xiaoyan.home.discovery.item.groupchat

import gt0.reportEvent

import app.discover.ubc.DiscoverUbcReporter

object IntroStatsReporter : () -> Unit {
    override fun invoke() {
        // Common discover parameters are rebuilt on every report, not captured once.
        reportEvent(
            page = "discover",
            type = "intro",
            bean = DiscoverUbcReporter.buildCommonParams()
        )
    }
}
