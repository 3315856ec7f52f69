package chat.model

import org.json.JSONObject

/** Like statistics parsed from JSON. */
class LikeInfo {
    var likeNum: Long = 0
    var isLike: Boolean = false

    companion object {
        /** Factory: parse JSON object into a typed [LikeInfo] instance. */
        fun parseLikeInfo(json: JSONObject?): LikeInfo {
            val info = LikeInfo()
            if (json == null) return info
            info.likeNum = json.optLong("likeNum", 0)
            // The key is lowercase "islike" and holds an integer flag; only exactly 1 means liked,
            // and a missing or other value gives false.
            info.isLike = json.optInt("islike", 0) == 1
            return info
        }
    }
}
