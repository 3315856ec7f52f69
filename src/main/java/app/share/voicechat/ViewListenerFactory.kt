/*
 * getInstance always returns one ShareViewListener, created lazily on the first call.
 */
package app.share.voicechat

import app.overlay.ViewLayoutListener

/**
 * Hands out the one layout listener that lays out the app's video views.
 */
object ViewListenerFactory {
    private val listener: ViewLayoutListener by lazy { ShareViewListener() }

    @JvmStatic
    fun getInstance(): ViewLayoutListener = listener
}
