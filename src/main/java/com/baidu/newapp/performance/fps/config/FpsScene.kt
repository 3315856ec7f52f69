/*
 * Matches a from/page pair against a scene, where each configured field filters only when
 * non-blank.
 */
package com.baidu.newapp.performance.fps.config

import com.baidu.searchbox.NoProGuard
import textutils.StringUtils

data class FpsScene(
    var from: String = "",
    var page: String = ""
) : NoProGuard {
    // A blank from or page matches any value.
    fun isMatch(from: String, page: String): Boolean {
        // The comparison is exact and case-sensitive.
        if (!StringUtils.isBlank(this.from) && from != this.from) {
            return false
        }

        if (!StringUtils.isBlank(this.page) && page != this.page) {
            return false
        }

        return true
    }
}
