/*
 * Copies the compressed file, not the original, into files/photo under the original's file name.
 * It reports the outcome synchronously on the caller's thread.
 */
package imageutil

import appcontext.AppContextHolder
import java.io.File

/**
 * Keeps a copy of a photo in the app's own files ("photo/", named after [originPath]) for the page that
 * edits it; [callback] gets the copy's path and whether it was written (else the error).
 */
object ImageSaver {
    @JvmStatic
    fun save(originPath: String, compressedPath: String, callback: (String, Boolean, String?) -> Unit) {
        // Originals with the same name in different folders map to one target, and overwrite
        // replaces the earlier copy.
        val target = File(File(AppContextHolder.getAppContext().filesDir, "photo"), File(originPath).name)
        val result = runCatching {
            target.parentFile?.mkdirs()
            File(compressedPath).copyTo(target, overwrite = true)
        }
        // The target path is passed even when the copy failed.
        callback(target.absolutePath, result.isSuccess, result.exceptionOrNull()?.message)
    }
}
