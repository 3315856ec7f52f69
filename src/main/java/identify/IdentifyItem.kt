/*
 * Holds one item found in a picture. fromJson reads it from JSON, and toMap writes it back under
 * the same keys for type, ids, render, detail and selection.
 */
package identify

import org.json.JSONObject
import prompt.PromptDetail

/** One thing the identify service found in a picture: its type, the plugin that handles it and its boxes. */
class IdentifyItem {
    var type: String? = null
    var pluginId: Int = 0
    var actionId: Int = 0
    var render: String? = null
    var promptDetail: PromptDetail? = null
    var rectSelection: RectSelection? = null

    /** The editor's name for [rectSelection]. */
    var selection: RectSelection?
        get() = rectSelection
        set(value) {
            rectSelection = value
        }

    /** The answer's name for [promptDetail]. */
    val detail: PromptDetail?
        get() = promptDetail

    /** Whether this item is a question to edit: an image prompt whose detail is "question". */
    val isQuestion: Boolean
        get() = "imagePrompt" == type && "question" == promptDetail?.text

    fun toMap(): Map<String, Any?> = mapOf(
        "type" to type, "pluginId" to pluginId, "actionId" to actionId, "render" to render,
        "detail" to promptDetail?.toMap(), "rectSelection" to rectSelection?.toMap()
    )

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): IdentifyItem {
            val item = IdentifyItem()
            // A missing type or render reads "", so after fromJson type is never null.
            item.type = json.optString("type")
            item.pluginId = json.optInt("pluginId")
            item.actionId = json.optInt("actionId")
            item.render = json.optString("render")
            // Without a "detail" object, promptDetail stays null and isQuestion is false.
            json.optJSONObject("detail")?.let {
                item.promptDetail = PromptDetail().apply {
                    text = it.optString("text")
                    // An empty renderOperate is kept as null.
                    renderOperate = it.optString("renderOperate").takeIf { op -> op.isNotEmpty() }
                }
            }
            // Without a "rectSelection" object, the selection stays null.
            json.optJSONObject("rectSelection")?.let { item.rectSelection = RectSelection.fromJson(it) }
            return item
        }
    }
}
