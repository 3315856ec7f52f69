/*
 * Holds a cover URL and two video URLs behind getters and setters; the companion parse fills a new
 * instance from a JSON object, or returns null.
 */
package app.chat4

import java.io.Serializable
import org.json.JSONObject

class MicroMotionVideo : Serializable {
    private var coverUrl: String? = null

    private var videoA: String? = null

    private var videoB: String? = null

    fun getCoverUrl(): String? {
        return coverUrl
    }

    fun setCoverUrl(coverUrl: String?) {
        this.coverUrl = coverUrl
    }

    fun getVideoA(): String? {
        return videoA
    }

    fun setVideoA(videoA: String?) {
        this.videoA = videoA
    }

    fun getVideoB(): String? {
        return videoB
    }

    fun setVideoB(videoB: String?) {
        this.videoB = videoB
    }

    companion object {
        /**
         * A null object or any thrown error both yield null.
         */
        fun parse(jsonObj: JSONObject?): MicroMotionVideo? {
            if (jsonObj != null) {
                return try {
                    val video = MicroMotionVideo()
                    // Absent keys are stored as empty strings, not null, because optString
                    // substitutes an empty string.
                    video.setCoverUrl(jsonObj.optString("coverUrl"))
                    video.setVideoA(jsonObj.optString("a"))
                    video.setVideoB(jsonObj.optString("b"))
                    video
                } catch (e: Throwable) {
                    null
                }
            }
            return null
        }
    }

}
