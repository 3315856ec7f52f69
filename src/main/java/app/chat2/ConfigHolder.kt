/*
 * Pairs an optional request payload with lazily built common settings and serializes both as one
 * JSON object under the keys common and params.
 */
package app.chat2

import org.json.JSONObject

class ConfigHolder {
    var json: JSONObject? = null
    private var commonParams: Lazy<LazyConfig> = lazy(CommonParamsFactory)

    fun getSettings(): LazyConfig {
        return commonParams.value
    }

    companion object {
        fun toJson(params: ConfigHolder): JSONObject {
            val json = JSONObject()
            // Any exception from put is swallowed, so the caller may get a partial or empty
            // object; params is left out when json is null.
            runCatching {
                json.put("common", LazyConfig.EMPTY.toJson(params.getSettings()))
                val value: JSONObject? = params.json
                if (value != null) {
                    json.put("params", value)
                }
            }
            return json
        }
    }

    object CommonParamsFactory : () -> LazyConfig {
        override fun invoke(): LazyConfig {
            return LazyConfig()
        }
    }

}
