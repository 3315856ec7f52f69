/*
 * Sends one click event per call to the stats reporter, always under the beauty_camera source,
 * with the caller's value and page.
 */
package com.baidu.newapp.camera.beauty.panel

import stats.StatsReporter

/** The beauty camera's statistics: a control used ([value]) on the page its caller names ([statId]). */
object BeautyLogger {
    @JvmStatic
    fun log(value: String, statId: String) = StatsReporter.report(from = "beauty_camera", type = "click", value = value, page = statId)
}
