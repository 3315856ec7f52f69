/*
 * Holds a guide event's identifiers, resource zip with its checksum, and a time window in seconds,
 * checked for completeness by isValid and against the current clock by isInFuture and isActive.
 */
package com.baidu.xiaoyan.home.guide

import com.baidu.searchbox.NoProGuard
import com.google.gson.Gson

data class DiscoverGuideModel(
        val eventId: String = "",
        val characterId: String = "",
        val prologue: String = "",
        val reszip: String = "",
        val reszipmd5: String = "",
        //单位：秒
        val startTime: Long = 0,
        val endTime: Long = 0) : NoProGuard {

    fun isValid(): Boolean {
        return eventId.isNotEmpty() && characterId.isNotEmpty()
                && reszip.isNotEmpty() && reszipmd5.isNotEmpty()
    }

    fun isInFuture(): Boolean {
        // Milliseconds are divided down to seconds to match startTime and endTime.
        val curTime = System.currentTimeMillis() / 1000
        if (curTime < startTime) { //在未来
            return true
        }
        return false
    }

    fun isActive(): Boolean {
        val curTime = System.currentTimeMillis() / 1000
        // The window is half-open, and an endTime of zero or less leaves it open-ended; e.g. start
        // 100 and end 0 is active from second 100 on.
        if ((curTime >= startTime) && (curTime < endTime || endTime <= 0)) { //未在未来，未在过去，在[startTime, endTime)区间内
            return true
        }
        return false
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

}
