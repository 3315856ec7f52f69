/*
 * Checks whether the running device satisfies a condition: OS release, then model, then a device
 * score against a range, returning false at the first failing check.
 */
package com.baidu.newapp.performance.fps.config

import android.os.Build
import appcontext.AppContextHolder
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.NoProGuard
import range.ChatBridge
import score.ScaleService
import strings.StringUtils

data class FpsCondition(
    var deviceVersion: List<String>? = null,
    var deviceName: List<String>? = null,
    var deviceScoreRange: String = ""
) : NoProGuard {

    // An empty version list, an empty name list or a blank score range matches any device.
    fun isMatch(): Boolean {
        val versionIsMatch = deviceVersion.isNullOrEmpty() || deviceVersion?.any { it == Build.VERSION.RELEASE } == true
        if (!versionIsMatch) return false

        val deviceNameIsMatch = deviceName.isNullOrEmpty() || deviceName?.any { it == Build.MODEL } == true
        if (!deviceNameIsMatch) return false

        val notHasRange = StringUtils.isBlank(deviceScoreRange)
        // Fetched even when no range is set; falls back to -1f when the service is absent or gives
        // no score, and that value is then tested against the range.
        val deviceScore = (ServiceManager.getService(ScaleService.SERVICE_KEY) as ScaleService?)?.scoreFor(AppContextHolder.appContext()) ?: -1f
        val scoreRangeIsMatched = !StringUtils.isBlank(deviceScoreRange) && ChatBridge(deviceScoreRange).matches(deviceScore)
        // Rejects only when a non-blank range exists and the score falls outside it.
        if (!scoreRangeIsMatched && !notHasRange) {
            return false
        }

        return true
    }
}
