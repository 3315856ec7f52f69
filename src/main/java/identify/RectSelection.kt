/*
 * Holds an identified picture's boxes and the chosen one, read by fromJson and written back by
 * toMap.
 */
package identify

import org.json.JSONArray
import org.json.JSONObject

/**
 * The question boxes of an identified picture: each box as fractions of the picture (left, top,
 * width, height) and the box the user has chosen.
 */
class RectSelection {
    /**
     * Defaults to 0, so the first box is the chosen one when the answer names none.
     */
    var index: Int = 0
    var rectCount: Int = 0
    var rects: List<Rect>? = null

    /** The editor's name for [index]. */
    var selectedIndex: Int
        get() = index
        set(value) {
            index = value
        }

    class Rect {
        var left: Double = 0.0
        var top: Double = 0.0
        var width: Double = 0.0
        var height: Double = 0.0

        fun toMap(): Map<String, Any?> = mapOf("left" to left, "top" to top, "width" to width, "height" to height)
    }

    fun toMap(): Map<String, Any?> =
        mapOf("index" to index, "rectCount" to rectCount, "rects" to rects?.map { it.toMap() })

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): RectSelection {
            val selection = RectSelection()
            selection.index = json.optInt("index")
            // A missing "rects" array gives an empty list, so rects is never null after fromJson.
            val list = json.optJSONArray("rects") ?: JSONArray()
            selection.rects = (0 until list.length()).mapNotNull { i ->
                list.optJSONObject(i)?.let {
                    Rect().apply {
                        // A missing coordinate reads NaN, not 0.
                        left = it.optDouble("left")
                        top = it.optDouble("top")
                        width = it.optDouble("width")
                        height = it.optDouble("height")
                    }
                }
            }
            // Without "rectCount", the count is the number of boxes read, so two boxes give 2. A
            // count that is given is kept even when it differs from the list.
            selection.rectCount = json.optInt("rectCount", selection.rects?.size ?: 0)
            return selection
        }
    }
}
