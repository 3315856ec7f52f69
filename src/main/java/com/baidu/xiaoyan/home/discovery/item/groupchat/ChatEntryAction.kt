/*
 * Click handler that opens a chat scheme through the chat router, clears the owner's overlay
 * animation flag, marks the entrance guide as shown, and posts a group feed action from the
 * owner's lifecycle scope.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import androidx.lifecycle.lifecycleScope
import app.feed.postGroupFeedAction
import router.ChatRouter
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnView
import kotlinx.coroutines.launch

internal class ChatEntryAction(
    private val owner: GroupChatComponentGroup,
    private val checkExpired: Boolean
) : () -> Unit {

    override fun invoke() {
        val wordScheme = owner.scheme ?: return
        val tracker = ChatRouter.ChatRouterProvider.instance.router()
        val scheme =
            if (checkExpired) owner.roleModel?.wordScheme ?: wordScheme else wordScheme
        // A null router skips opening the scheme, but the flag reset, guide mark and report still
        // run.
        tracker?.openScheme(
            scheme,
            owner.context,
            owner.lifecycleScope,
            source = "discover_list",
            pageType = 2024
        )
        owner.overlayAnimating = false
        EntranceBtnView.markGuideShown()
        owner.lifecycleScope.launch {
            owner.roleModel?.let {
                // Sends action 3 when checkExpired is set, else 2; no action is posted when there
                // is no role model.
                val action = if (checkExpired) 3 else 2
                postGroupFeedAction(it.groupChatId, action, 0)
            }
        }
    }
}
