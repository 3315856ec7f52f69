/*
 * fromJson wraps the given object without parsing, copying or checking it.
 */
package coin

import org.json.JSONObject

/**
 * What the coin task page reports when a collection completes, as the page sent it.
 */
class CoinModel(val data: JSONObject) {

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): CoinModel = CoinModel(json)
    }
}
