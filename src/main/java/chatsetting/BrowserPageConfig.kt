/*
 * One instance, created eagerly and held by CharacterJsonWriter, gives the page's address from
 * ChatUrls and a null loading page.
 */
package chatsetting

import android.content.Context
import app.chat.web.ChatUrls
import loading.LoadingPage

/**
 * Settings of the text chat background setting page: its address on the chat web host and its
 * loading page. The app sets no loading page of its own for it, so the page uses the default one.
 */
class BrowserPageConfig private constructor() {

    /**
     * Always null; the context is not used.
     */
    fun createLoadingPage(context: Context): LoadingPage? = null

    fun pageUrl(): String = ChatUrls.bgSettingUrl()

    /** The one instance. */
    object CharacterJsonWriter {
        private val INSTANCE = BrowserPageConfig()

        @JvmStatic
        fun get(): BrowserPageConfig = INSTANCE
    }
}
