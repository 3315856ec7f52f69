package scheme

import android.net.Uri
import handlers.SchemeHandler
import org.json.JSONObject
import stats.StatsReporter

// Reports the message type carried by a push scheme; it does not navigate.
internal class PushSchemeHandler : SchemeHandler {
    override fun handle(scheme: String) {
        var messageType: String? = ""
        // If parsing throws, the type stays empty. A missing parameter makes it null.
        runCatching {
            messageType = Uri.parse(scheme)?.getQueryParameter("message_type")
        }
        val obj = JSONObject()
        // With org.json, putting null removes the key, so a missing parameter omits message_type.
        obj.put("message_type", messageType)
        StatsReporter.report(page = "message_center", type = "push", ext = obj)
    }
}
