/*
 * Cover URL and micro-motion video for playback, written to JSON under two keys and read back into
 * a fresh instance.
 */
package app.character.data

import app.character.MicroMotionVideo
import util.withTry
import model.ConfigModel as JsonModel
import model.JsonConvertible
import org.json.JSONObject

/**
 * 微动画播放的资源
 */
data class MicroMotionVideoPlayerData(
    var coverUrl: String = "",
    var microMotionVideo: MicroMotionVideo = MicroMotionVideo()
) : JsonModel, JsonConvertible {

    fun writeJson(jsonObject: JSONObject) {
        jsonObject.put("coverUrl", coverUrl)
        jsonObject.put("microMotionVideo", microMotionVideo.toJson())
    }

    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            writeJson(this)
        }
    }

    /**
     * The cover URL plays no part, so an empty one still counts as valid.
     */
    override fun isValid(): Boolean {
        return microMotionVideo.isValid()
    }

    /**
     * Builds a new object and leaves the receiver untouched, so callers must use the returned
     * value.
     */
    override fun fromJson(jsonObject: JSONObject): JsonModel {
        val coverUrl = jsonObject.optString("coverUrl")
        // A missing microMotionVideo key gives an empty video.
        val microMotionVideo =
            jsonObject.optJSONObject("microMotionVideo")?.let { MicroMotionVideo().fromJson(it) } as? MicroMotionVideo
                ?: MicroMotionVideo()

        return MicroMotionVideoPlayerData(
            coverUrl,
            microMotionVideo
        )
    }
}
