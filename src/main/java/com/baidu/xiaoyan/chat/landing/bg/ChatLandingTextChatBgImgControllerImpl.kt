/*
 * Picks one background URL, hands it to the shared image controller and remembers the last URL it
 * loaded. Calls before the data is ready are ignored, as are calls that resolve to no URL or to
 * the one already shown, and a skipped call never runs onLoaded.
 */
package com.baidu.xiaoyan.chat.landing.bg

import android.content.Context
import android.view.View
import app.chat4.PelraLix

/**
 * The text chat's background picture behind the chat page: the background the user picked for the
 * character's text chat, else the character's own background.
 */
class ChatLandingTextChatBgImgControllerImpl(context: Context) {

    private val imageController = ChatLandingBgImgControllerImpl(context)
    private var shownUrl: String? = null

    fun getView(): View = imageController.getView()

    /**
     * Loads the background of [model] once its data is ready ([isDataReady]); [onLoaded] runs when
     * the picture is on screen. [fallbackUrl] is shown when the character has no background.
     */
    fun updateBackground(model: PelraLix?, isDataReady: Boolean, onLoaded: (() -> Unit)?, fallbackUrl: String?) {
        if (!isDataReady) return
        // Empty strings count as missing: a model with an empty textChatBg but a backgroundUrl
        // falls to backgroundUrl, and a null model goes straight to fallbackUrl.
        val url = model?.textChatBg?.takeIf { it.isNotEmpty() }
            ?: model?.backgroundUrl?.takeIf { it.isNotEmpty() }
            ?: fallbackUrl
        // The same picture is not loaded twice in a row.
        if (url.isNullOrEmpty() || url == shownUrl) return
        shownUrl = url
        imageController.loadImage(url, onLoaded)
    }
}
