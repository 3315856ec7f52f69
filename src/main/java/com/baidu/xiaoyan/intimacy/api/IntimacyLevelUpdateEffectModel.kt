/*
 * A level-up effect descriptor; isValid is true only when url, md5 and version are all non-null
 * and non-empty.
 */
package com.baidu.xiaoyan.intimacy.api

import com.baidu.searchbox.NoProGuard

/**
 * The level-up animation file of an intimacy level: where to download it, its checksum and version.
 */
data class IntimacyLevelUpdateEffectModel(
    val url: String?,
    val md5: String?,
    val version: String?
) : NoProGuard {

    fun isValid(): Boolean = !url.isNullOrEmpty() && !md5.isNullOrEmpty() && !version.isNullOrEmpty()
}
