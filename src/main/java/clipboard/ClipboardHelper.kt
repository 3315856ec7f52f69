/*
 * A thin wrapper holding the application context and the clipboard call.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** The system clipboard of [context]'s app: [copyText] puts a plain text on it. */
class ClipboardHelper private constructor(private val context: Context) {

    fun copyText(text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    companion object {
        @JvmStatic
        fun of(context: Context): ClipboardHelper = ClipboardHelper(context.applicationContext)
    }
}
