/*
 * Models one carousel media entry with a type, a url and a background picture. It converts to and
 * from a JSON object that uses the same three keys.
 */
package app.character

import org.json.JSONObject
import util.withTry
import model.ConfigModel as JsonModel

data class CarouselCharacterMedia(
    val type: String = "video",
    val url: String = "",
    val videoBgPic: String = ""
) : JsonModel {
    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("type", type)
            put("url", url)
            put("videoBgPic", videoBgPic)
        }
    }

    /**
     * Passes only when type and url are both non-empty and type is an accepted media type. For
     * example, "gif" fails, and "image" with a url passes.
     */
    override fun isValid(): Boolean {
        return type.isNotEmpty() && url.isNotEmpty() && MediaTypeRegistry.isSupportedType(type)
    }

    /**
     * Returns a new instance and leaves this one unchanged. optString yields empty strings for
     * missing keys, so a missing "type" becomes empty rather than the "video" default.
     */
    override fun fromJson(jsonObject: JSONObject): JsonModel {
        val type = jsonObject.optString("type")
        val url = jsonObject.optString("url")
        val videoBgPic = jsonObject.optString("videoBgPic")
        return CarouselCharacterMedia(type, url, videoBgPic)
    }
}
