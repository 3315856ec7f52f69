/*
 * Holds one resource file's path and md5 string; it counts as valid only when both are non-empty,
 * and toString renders it as Gson JSON.
 */
package com.baidu.xiaoyan.home.guide

import com.baidu.searchbox.NoProGuard
import com.google.gson.Gson

data class DiscoverGuideResFileInfo(val path: String, val md5: String) : NoProGuard {
    fun isValid(): Boolean {
        return path.isNotEmpty() && md5.isNotEmpty()
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
