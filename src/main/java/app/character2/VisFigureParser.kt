package app.character2

import org.json.JSONObject

class VisFigureParser {

    // Returns null when the object is missing or reading it fails.
    fun parse(obj: JSONObject?): VisFigure? {
        if (obj == null) return null
        return runCatching {
            VisFigure().apply {
                figureUrl = obj.optString("figureUrl")
                // An absent md5 yields an empty string rather than null.
                md5 = obj.optString("md5")
            }
        }.getOrNull()
    }
}
