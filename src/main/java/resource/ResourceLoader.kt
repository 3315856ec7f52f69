/*
 * Checks the disk only: a pack counts as present when its folder lists at least one entry. The
 * answer always goes to the main thread, together with the echoed id, version and flag and the
 * entry count.
 */
package resource

import appcontext.AppContextHolder
import com.baidu.android.util.concurrent.UiThreadUtils
import java.io.File

/**
 * The app's downloaded resource packs (by pack id and version): [loadResource] answers, on the main
 * thread, the folder path (ending in "/") the pack's files lie under, or null while the pack is not
 * on the device (unpacked under the app's files, "res_packs/<id>/<version>"). [forceCheck] asks for a
 * check even when the pack was answered before.
 */
object ResourceLoader {
    @JvmStatic
    fun loadResource(
        id: String,
        version: String,
        forceCheck: Boolean,
        callback: (String?, String, String, Boolean, Int) -> Unit
    ) {
        val dir = File(AppContextHolder.getAppContext().filesDir, "res_packs/$id/$version")
        // listFiles gives null when the folder is missing or cannot be read, so the count reported
        // is then 0.
        val files = dir.listFiles()
        // An empty folder counts as absent: the path stays null even though the folder exists. For
        // example, three files under res_packs/a/1 give a path ending in "res_packs/a/1/" and
        // count 3.
        val path = if (files != null && files.isNotEmpty()) dir.absolutePath + File.separator else null
        UiThreadUtils.runOnUiThread { callback(path, id, version, forceCheck, files?.size ?: 0) }
    }
}
