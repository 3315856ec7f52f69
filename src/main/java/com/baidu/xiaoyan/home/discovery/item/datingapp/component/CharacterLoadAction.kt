/*
 * Opens the chat for the owner's character through the chat router, then clears the entering flag,
 * may show the owner's overlay, marks the entrance guide shown and reports a feed action in the
 * owner's lifecycle scope. Nothing at all happens when the owner has no scheme.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnView
import app.feed.postFeedAction
import kotlinx.coroutines.launch
import router.ChatRouter

internal class CharacterLoadAction(
    private val owner: CharacterComponentGroup,
    private val isLastCharacter: Boolean,
    private val fromRefresh: Boolean
) : () -> Unit {
    override fun invoke() {
        val scheme = owner.scheme ?: return
        val router = ChatRouter.ChatRouterProvider.instance.router()
        // For the last character the model's wordScheme is preferred, falling back to the plain
        // scheme when the model or that field is null.
        val targetScheme = if (isLastCharacter) {
            owner.model?.wordScheme ?: scheme
        } else {
            scheme
        }
        router?.openScheme(
            targetScheme,
            owner.componentContext.context,
            owner.lifecycleScope,
            fromRefresh,
            source = "discover_list",
            pageType = 2024
        )
        // Cleared right after the router call, even when no router was available and nothing
        // opened.
        owner.isEntering = false
        // The router opens no chat without the microphone: while it asks (or after a refusal) the user stays on the card.
        if (ContextCompat.checkSelfPermission(owner.componentContext.context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) owner.showOverlay()
        EntranceBtnView.markGuideShown()
        owner.lifecycleScope.launch {
            val discoveryModel = owner.model ?: return@launch
            // Action code 3 marks the last character and 2 any other; the report is skipped if the
            // model is null when the coroutine runs.
            val action = if (isLastCharacter) 3 else 2
            postFeedAction(discoveryModel.characterId, action, 0)
        }
    }
}
