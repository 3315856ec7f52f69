package app.character2

import org.json.JSONObject

class MicroMotionVideoParser {

    // Returns null when the object is missing or reading it fails.
    fun parse(obj: JSONObject?): MicroMotionVideo? {
        if (obj == null) return null
        return runCatching {
            MicroMotionVideo().apply {
                // JSON keys differ from property names, so renaming properties keeps the format.
                primary = obj.optString("a")
                secondary = obj.optString("b")
            }
        }.getOrNull()
    }
}
