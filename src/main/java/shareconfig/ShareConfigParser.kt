/*
 * Turns the answer text into a ShareModel in two steps. parseJson extracts the data object, and
 * toShareModel copies its fields. A caller chains the two, and a null from either step ends the
 * chain.
 */
package shareconfig

import org.json.JSONObject
import share.ShareModel

/**
 * Reads a character's share config, the answer of /api/xiaoyan/character/shareconfig.
 */
object ShareConfigParser {

    /** The "data" object of the answer; null when the text is no JSON object or has no data. */
    fun parseJson(body: String?): JSONObject? =
        body?.let { runCatching { JSONObject(it) }.getOrNull() }?.optJSONObject("data")

    /** The share settings in [data]; null without data. Sharing is on unless data says shareEnabled 0. */
    fun toShareModel(data: JSONObject?): ShareModel? {
        data ?: return null
        // optInt falls back to 1, so a missing or non-numeric shareEnabled means on, and any other
        // number, such as 0 or 2, means off. An empty desc becomes null.
        return ShareModel(data.optInt("shareEnabled", 1) == 1, data.optString("desc").ifEmpty { null }).apply {
            // optString gives an empty string for a missing key, and ifEmpty turns that into null,
            // so an absent text and an empty text look the same.
            extra = data.optString("extra").ifEmpty { null }
            ubcParams = data.optString("ubcParams").ifEmpty { null }
            enableCreateVideo = data.optInt("enableCreateVideo", 1) == 1
            // items stays null when the key is absent or is not an array.
            items = data.optJSONArray("items")
            shareUrl = data.optString("shareUrl").ifEmpty { null }
            title = data.optString("title").ifEmpty { null }
            content = data.optString("content").ifEmpty { null }
            imageUrl = data.optString("imageUrl").ifEmpty { null }
            effect = data.optString("effect").ifEmpty { null }
            linkData = data.optJSONObject("linkData")?.let {
                // The link's parts are taken as they are, so a missing part becomes an empty
                // string, not null.
                ShareModel.LinkData(it.optString("xdata"), it.optString("sign"), it.optString("avatar"), it.optString("code"))
            }
        }
    }
}
