package app.chat4

import java.io.Serializable
import org.json.JSONObject

class MicroMotionVideo : Serializable {
    private var coverUrl: String? = null

    private var a: String? = null

    private var b: String? = null

    fun getCoverUrl(): String? {
        return coverUrl
    }

    fun setCoverUrl(coverUrl: String?) {
        this.coverUrl = coverUrl
    }

    fun getA(): String? {
        return a
    }

    fun setA(a: String?) {
        this.a = a
    }

    fun getB(): String? {
        return b
    }

    fun setB(b: String?) {
        this.b = b
    }

    companion object {
        /**
         * Returns null for a null object or any exception. Absent keys become empty strings, so
         * parsed fields are never null; only direct setter calls store null.
         */
        fun parse(jsonObj: JSONObject?): MicroMotionVideo? {
            if (jsonObj != null) {
                return try {
                    val video = MicroMotionVideo()
                    video.setCoverUrl(jsonObj.optString("coverUrl"))
                    video.setA(jsonObj.optString("a"))
                    video.setB(jsonObj.optString("b"))
                    video
                } catch (e: Throwable) {
                    null
                }
            }
            return null
        }
    }

}
