/*
 * Exposes the shared main handler and builds JSON carrying the source saved by showSheet.
 */
package app.dialog

import android.os.Handler
import org.json.JSONObject

fun getMainHandler(): Handler = mainHandler

internal object SourceJsonProvider : () -> JSONObject {
    override fun invoke(): JSONObject {
        return JSONObject().also {
            it.put("source", extraParams?.getString("source"))
        }
    }
}
