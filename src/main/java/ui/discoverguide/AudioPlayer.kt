/*
 * Wraps one lazily created MediaPlayer that is reused across plays and set to a new source each
 * time, until release frees it. Failures inside play and release are caught and printed, not
 * thrown.
 */
package ui.discoverguide

import android.media.MediaPlayer

class AudioPlayer {
    /**
     * Null before the first play and again after release.
     */
    private var mediaPlayer: MediaPlayer? = null

    fun play(
        path: String,
        onCompletionListener: MediaPlayer.OnCompletionListener,
        onErrorListener: MediaPlayer.OnErrorListener
    ) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        mediaPlayer?.apply {
            runCatching {
                // A reused player must be back in the idle state before setDataSource can be
                // called again.
                reset()
                setDataSource(path)
                setOnCompletionListener(onCompletionListener)
                setOnErrorListener(onErrorListener)
                // prepare() is synchronous, so play blocks the calling thread until the source is
                // ready.
                prepare()
                start()
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    fun release() {
        mediaPlayer?.apply {
            runCatching {
                if(isPlaying){
                    stop()
                }
                release()
            }.onFailure {
                it.printStackTrace()
            }
        }
        // Cleared even if release failed, so the next play builds a fresh player.
        mediaPlayer = null
    }

    /**
     * Multiplying by 1.0f forces float division. For example, 30000 ms of 120000 ms gives 0.25.
     * With no player the result is 0.
     */
    fun getProgress(): Float {
        return mediaPlayer?.let {
            (it.currentPosition * 1.0f) / it.duration
        } ?: 0.0f
    }
}
