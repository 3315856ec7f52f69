package com.baidu.xiaoyan.home.discovery.item.groupchat

import androidx.lifecycle.lifecycleScope
import app.feed.FeedActionApi
import app.overlay.ChatTrackerProvider
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnView
import kotlinx.coroutines.launch

internal class ChatEntryAction(
    private val owner: GroupChatComponentGroup,
    private val checkExpired: Boolean
) : () -> Unit {

    override fun invoke() {
        // Without a scheme, nothing is tracked, reset or posted.
        val wordScheme = owner.scheme ?: return
        val tracker = ChatTrackerProvider.getInstance()
        val scheme =
            if (checkExpired) owner.roleModel?.wordScheme ?: wordScheme else wordScheme
        tracker.track(
            scheme,
            owner.contextHolder.context,
            "discover_list",
            2024
        )
        owner.overlayAnimating = false
        EntranceBtnView.resetState()
        owner.lifecycleScope.launch {
            owner.roleModel?.let {
                // The action code is 3 when checkExpired is set and 2 otherwise. roleModel is read
                // again here, so if it is null by then, nothing is posted.
                val action = if (checkExpired) 3 else 2
                FeedActionApi.postGroupFeedAction(it.groupChatId, action, 0)
            }
        }
    }
}
