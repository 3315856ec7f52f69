/*
 * Reads the music stream through the system AudioManager. A volume of 7 with a maximum of 15 gives
 * about 0.47; a missing service or a maximum of 0 or less gives 1 instead of dividing.
 */
package volume

import android.content.Context
import android.media.AudioManager
import appcontext.AppContextHolder

/**
 * The media volume the app plays its sounds at.
 */
object VolumeManager {
    /** The music stream's volume as a fraction of its maximum (0..1); 1 when it cannot be read. */
    @JvmStatic
    fun currentVolume(): Float {
        val audio = AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return 1f
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        return if (max <= 0) 1f else audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / max
    }
}
