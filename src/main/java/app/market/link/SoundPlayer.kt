/*
 * Creates a MediaPlayer for each call, and that player frees itself when playback ends or fails.
 */
package app.market.link

import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays one of the app's short sounds (an asset file) once; a sound that cannot be played is
 * dropped.
 */
object SoundPlayer {

    @JvmStatic
    fun play(afd: AssetFileDescriptor) {
        val player = MediaPlayer()
        try {
            player.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()
            )
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            player.setOnCompletionListener { it.release() }
            // Returning true marks the error as handled, so the completion listener does not run
            // and release happens only once.
            player.setOnErrorListener { mp, _, _ -> mp.release(); true }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            player.release()
        } finally {
            // The descriptor may be closed once setDataSource has returned, so it is closed on
            // every path.
            afd.close()
        }
    }
}
