/*
 * Reports an intro event for the discover page, with extension JSON rebuilt by DiscoverUbcReporter
 * on each call.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import stats.StatsReporter

import app.discover.ubc.DiscoverUbcReporter

object IntroStatsReporter : () -> Unit {
    override fun invoke() {
        StatsReporter.report(
            page = "discover",
            type = "intro",
            ext = DiscoverUbcReporter.buildExtJson()
        )
    }
}
