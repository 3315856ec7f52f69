/*
 * Holds a video URL and a first-frame URL and converts them to and from JSON under fixed keys.
 * writeJson is shared by toJson and by DiscoveryVideoGroupChat, which merges these keys into its
 * own object.
 */
package app.groupchat2

import model.JsonConvertible
import model.ConfigModel as JsonModel
import util.withTry
import org.json.JSONObject

data class GroupChatVideoPlayerData(
    var videoUrl: String = "",
    var firstFrameUrl: String = "",
) : JsonModel, JsonConvertible {

    fun writeJson(jsonObject: JSONObject) {
        jsonObject.put("videoUrl", videoUrl)
        jsonObject.put("firstFrameUrl", firstFrameUrl)
    }

    override fun toJson(): JSONObject = JSONObject().withTry {
        writeJson(this)
    }

    /**
     * Only videoUrl is required, so an empty firstFrameUrl still passes.
     */
    override fun isValid(): Boolean = videoUrl.isNotEmpty()

    // Builds a new instance instead of changing this one.
    override fun fromJson(jsonObject: JSONObject): JsonModel = GroupChatVideoPlayerData(
        jsonObject.optString("videoUrl"),
        jsonObject.optString("firstFrameUrl"),
    )
}
