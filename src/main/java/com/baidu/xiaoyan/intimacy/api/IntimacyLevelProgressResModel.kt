package com.baidu.xiaoyan.intimacy.api

import com.baidu.searchbox.NoProGuard

/**
 * The icon shown for one progress step inside an intimacy level.
 */
data class IntimacyLevelProgressResModel(
    val level: String,
    val icon: String?
) : NoProGuard
