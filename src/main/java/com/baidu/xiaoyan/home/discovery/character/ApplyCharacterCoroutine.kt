/*
 * Extension on BaseCharacterComponentGroup that passes its held context and the given flags to
 * requestRecordPermission.
 */
package com.baidu.xiaoyan.home.discovery.character

internal suspend fun BaseCharacterComponentGroup.applyCharacterCoroutine(
    enabled: Boolean,
    tag: String?,
    force: Boolean
) {
    val context = contextHolder.context
    requestRecordPermission(context, enabled, tag, force)
}
