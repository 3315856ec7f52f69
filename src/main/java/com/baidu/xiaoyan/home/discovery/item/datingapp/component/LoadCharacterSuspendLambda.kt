/*
 * Suspending entry that hands the owner's context and both flags to the owner's record-permission
 * request.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

internal suspend fun loadCharacter(
    owner: CharacterComponentGroup,
    fromRefresh: Boolean,
    fromCache: Boolean
) {
    val context = owner.componentContext.context
    owner.requestRecordPermission(context, fromRefresh, fromCache)
}
