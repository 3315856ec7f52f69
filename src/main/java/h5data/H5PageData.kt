/*
 * Holds what the detail page's H5 page reports once its data is ready, built from JSON by
 * fromJson.
 */
package h5data

import org.json.JSONObject

/**
 * What the detail page's H5 page says about the content it shows once its data is ready
 * ("newbrowse/dataReady"): the content, its comment topic, its character and prompt (also inside
 * [extraInfo]), and the counts the community bottom bar shows.
 */
class H5PageData(
    val contentId: String = "",
    val characterId: String = "",
    val promptId: String = "",
    val topicId: String = "",
    val likeCount: Int = 0,
    val commentCount: Int = 0,
    val extraInfo: ExtraInfo = ExtraInfo(),
) {
    class ExtraInfo(val character: Character? = null, val prompt: Prompt? = null)

    class Character(val characterId: String)

    class Prompt(val promptId: String)

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): H5PageData {
            // Missing strings read "" and missing counts read 0. The top-level characterId and
            // promptId are read separately from those inside extraInfo and are not compared with
            // them.
            val extra = json.optJSONObject("extraInfo")
            return H5PageData(
                contentId = json.optString("contentId"),
                characterId = json.optString("characterId"),
                promptId = json.optString("promptId"),
                topicId = json.optString("topicId"),
                likeCount = json.optInt("likeCount"),
                commentCount = json.optInt("commentCount"),
                extraInfo = ExtraInfo(
                    extra?.optJSONObject("character")?.let { Character(it.optString("characterId")) },
                    extra?.optJSONObject("prompt")?.let { Prompt(it.optString("promptId")) },
                ),
            )
        }
    }
}
