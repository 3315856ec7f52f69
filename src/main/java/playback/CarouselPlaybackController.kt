/*
 * Keeps playStatus in step with the fade. startPlayback sets it to 1, and the fade's end action
 * sets it back to 0. finish cancels the fade, so the end action never runs; finish therefore
 * forces full opacity and clears the status itself.
 */
package playback

import android.view.View
import chatconfig.ChatConfig

/**
 * Plays a card's overlay in when the card comes to the front: the overlay fades in to opaque.
 * [playStatus] is 1 while the fade plays and 0 when idle. A scroll of the list or a page change
 * ends the fade at once.
 */
class CarouselPlaybackController(private val view: View) {
    var playStatus: Int = 0
        private set

    /** While the list jumps by itself, the overlay shows at once instead of fading in. */
    fun startPlayback() {
        // A view that is already opaque, or fades switched off in ChatConfig, is settled at once
        // with no fade.
        if (ChatConfig.isFadeDisabled() || view.alpha >= 1f) {
            finish()
            return
        }
        playStatus = 1
        AnimUtils.fadeIn(view) { playStatus = 0 }
    }

    fun onScrollStateChanged(scrollState: Int) {
        // Scroll state 0 means idle. Any other state during a fade ends the fade.
        if (scrollState != 0 && playStatus != 0) finish()
    }

    fun onPageChanged(position: Int) {
        if (playStatus != 0) finish()
    }

    private fun finish() {
        AnimUtils.stopAnimation(view)
        view.alpha = 1f
        playStatus = 0
    }
}
