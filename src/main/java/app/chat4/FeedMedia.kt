/*
 * Holds one serializable feed media entry and builds it from a JSON string through the companion
 * parse method.
 */
package app.chat4

import java.io.Serializable
import org.json.JSONObject

data class FeedMedia(
    val type: Int,
    val sequence: Int,
    val videoUrl: String,
    val firstFrameUrl: String,
    val imageUrl: String
) : Serializable {

    companion object {
        fun parse(jsonStr: String): FeedMedia? {
            return try {
                val jsonObj = JSONObject(jsonStr)
                // Missing keys do not fail here: optInt yields 0 and optString an empty string.
                val type = jsonObj.optInt("type")
                val sequence = jsonObj.optInt("sequence")
                val videoUrl = jsonObj.optString("videoUrl")
                val firstFrameUrl = jsonObj.optString("firstFrameUrl")
                val imageUrl = jsonObj.optString("imageUrl")
                FeedMedia(type, sequence, videoUrl, firstFrameUrl, imageUrl)
            } catch (e: Throwable) {
                null
            }
        }
    }
}
