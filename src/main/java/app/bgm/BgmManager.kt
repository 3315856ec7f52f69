/*
 * Keeps one shared AudioPlayer, created from the application context on first use, and forwards
 * each playback command to it.
 */
package app.bgm

import audio.AudioPlayer
import base.AppContextHolder

object BgmManager {

    private val playerLazy = lazy { AudioPlayer(AppContextHolder.getAppContext()) }

    fun getPlayer() = playerLazy.value

    fun playPath(path: String, volume: Float?) {
        getPlayer().play(path, volume)
    }

    fun pausePlayer() {
        getPlayer().pause()
    }

    fun stopPlayer() {
        getPlayer().stop()
    }

    fun releasePlayer() {
        getPlayer().release()
    }
}
