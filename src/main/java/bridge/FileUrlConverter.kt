/*
 * Turns a file path into a file: URI string by way of Uri.fromFile.
 */
package bridge

import android.net.Uri
import java.io.File

/** The address by which a web page loads a local file. */
object FileUrlConverter {
    @JvmStatic
    fun toLocalUrl(path: String): String = Uri.fromFile(File(path)).toString()
}
