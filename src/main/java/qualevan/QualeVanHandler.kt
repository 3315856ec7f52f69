/*
 * Handles qualevan submitResult URLs by reading JSON from the "params" query parameter, posting a
 * ResultEvent on BdEventBus when it is valid, then finishing the hosting Activity after 2000 ms.
 * Any URL with the prefix and a params value returns true even if parsing fails; other URLs return
 * false.
 */
package qualevan

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.bdeventbus.BdEventBus
import common.UrlHandler
import event.ResultEvent
import org.json.JSONObject

class QualeVanHandler : UrlHandler {
    override fun handleUrl(url: String, context: Context): Boolean {
        val submitResultPrefix = "qualevan://ufo.apimodel.event/submitResult"
        if (url.startsWith(submitResultPrefix)) {
            // Without a params value the URL is not claimed and false is returned.
            val json = Uri.parse(url)
                .getQueryParameter("params") ?: return false

            // runCatching absorbs malformed JSON, so such input still returns true with nothing
            // posted.
            runCatching {
                val obj = JSONObject(json)
                // optString returns an empty string for missing fields; isValid decides whether
                // they are acceptable.
                val type = obj.optString("type")
                val status = obj.optString("status")
                val event = ResultEvent(type, status)
                if (event.isValid()) {
                    BdEventBus.getDefault().post(ResultEvent(type, status))
                    // Close the hosting page shortly after the result is posted
                    UiThreadUtils.runOnUiThread({ (context as? Activity)?.finish() }, 2000)
                }
            }

            return true
        }

        return false
    }
}
