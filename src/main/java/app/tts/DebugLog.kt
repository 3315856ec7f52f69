/*
 * Flags live in memory only and are lost when the process ends. Files sit in a tts folder under
 * the app's files directory, with one speech file per model id: id 7 gives speech_7.dat.
 */
package app.tts

import app.duplex.log.LogFacade
import appcontext.AppContextHolder
import java.io.File

/**
 * The TTS engine's resource switches and files: its licence, the offline text model and the offline
 * voice models (one per model id). An offline model is used only when its switch is on and its files
 * are there.
 */
object DebugLog {
    /**
     * A flag that was never set counts as off.
     */
    private val flags = HashMap<String, Boolean>()

    @JvmStatic
    fun setFlag(name: String, enabled: Boolean) {
        flags[name] = enabled
    }

    private fun dir(): File = File(AppContextHolder.getAppContext().filesDir, "tts")

    @JvmStatic
    fun licenseFile(): String = File(dir(), "license.dat").path

    @JvmStatic
    fun textDatPath(): String = File(dir(), "text.dat").path

    @JvmStatic
    fun speechDatPath(mid: String): String = File(dir(), "speech_$mid.dat").path

    /** Whether the offline voice model [mid] (and the text model) is on this device. */
    @JvmStatic
    fun hasModel(mid: String, key: String): Boolean {
        // The key is only checked for being non-empty, never used; both the text file and the
        // model's speech file must exist.
        if (flags["tts_offline_resource"] != true || key.isEmpty()) return false
        return File(textDatPath()).exists() && File(speechDatPath(mid)).exists()
    }

    /** Writes a line of the resources' log. */
    @JvmStatic
    fun log(message: String) {
        LogFacade.getLogger().d("DebugLog", message)
    }
}
