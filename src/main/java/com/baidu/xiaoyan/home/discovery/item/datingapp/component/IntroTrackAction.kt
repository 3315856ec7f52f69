/*
 * Reports an intro event for the discover page, with the extra payload from DiscoverUbcReporter;
 * WelcomePopupFactory sets it as the voice-tip click handler.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

internal object IntroTrackAction : Function0<Unit> {
    override fun invoke() {
        // The remaining parameters keep their default values.
        StatsReporter.report(page = "discover", type = "intro", ext = DiscoverUbcReporter.buildExtra())
    }
}
