/*
 * Builds the JSON request parameters from a Config: its query string, the app id and a header
 * object built from its HeaderValues.
 */
package app.chat.duplex

import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import org.json.JSONObject

class RequestJsonBuilder {

    fun buildParams(config: Config): JSONObject {
        return JSONObject().apply {
            // Failures are ignored; whatever was put so far is returned.
            try {
                put("params", config.getQueryString())
                put("appId", IChatIoc.getIoc().getAppId())
                // Stored as a nested JSON object, not a string.
                put("headers", HeaderValues.buildHeaders(config.getHeaders()))
            } catch (e: Throwable) {
            }
        }
    }
}
