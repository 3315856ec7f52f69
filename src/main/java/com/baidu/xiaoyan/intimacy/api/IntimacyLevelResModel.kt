/*
 * Holds the display resources for one intimacy level and finds the progress entry that matches a
 * level string.
 */
package com.baidu.xiaoyan.intimacy.api

import com.baidu.searchbox.NoProGuard
import intimacy.LevelProgress

data class IntimacyLevelResModel(
    val level: String,
    val title: String,
    val chatIcon: String,
    val chatColor: String,
    val discoverIcon: String,
    val landingIcon: String,
    val updateEffect: IntimacyLevelUpdateEffectModel?,
    val progress: List<IntimacyLevelProgressResModel>?
): NoProGuard {

    /**
     * Parses levelStr and returns the progress entry whose level equals the parsed progress, but
     * only when the parsed level equals this model's level; otherwise null, and also null when
     * progress is null or has no match.
     */
    fun getProgressResModel(levelStr: String): IntimacyLevelProgressResModel? {
        val data = LevelProgress.parse(levelStr)
        if (data.level == level) {
            return progress?.find { it.level == data.progress }
        }
        return null
    }
}
