/*
 * Stand-in for the host's background-music service (reached through ServiceManager): plays one
 * looping track from its URL with the platform MediaPlayer.
 */
package bgm

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference

class BgmService {
    private var player: MediaPlayer? = null
    private var url: String? = null

    /** Starts [url] looping at [volume] (0..1); the same track already loaded only resumes. */
    fun play(url: String, volume: Float) {
        val current = player
        if (current != null && url == this.url) {
            current.setVolume(volume, volume)
            runCatching { if (!current.isPlaying) current.start() }
            return
        }
        stop()
        this.url = url
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            isLooping = true
            setVolume(volume, volume)
            setOnPreparedListener { it.start() }
            setOnErrorListener { _, _, _ -> stop(); true }
            runCatching {
                setDataSource(url)
                prepareAsync()
            }.onFailure { stop() }
        }
    }

    fun pause() {
        player?.let { runCatching { if (it.isPlaying) it.pause() } }
    }

    fun stop() {
        player?.let { runCatching { it.release() } }
        player = null
        url = null
    }

    /** Lets go of the track and its player (as [stop]). */
    fun release() = stop()

    companion object {
        private val REFERENCE = ServiceReference("xiaoyan", "bgm")

        init {
            ServiceManager.registerService(REFERENCE) { BgmService() }
        }

        @JvmStatic
        fun reference(): ServiceReference = REFERENCE

        /** The group chat presenter's name for [reference]. */
        @JvmStatic
        fun getReference(): ServiceReference = REFERENCE
    }
}
