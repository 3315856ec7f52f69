/*
 * Holds one cache record's identifiers, file path, size and usage counters, reading them from a
 * JSON object in parse and writing the same seven keys back out in toMap.
 */
package app.bos.res

import json.BaseItem as ResultItem
import json.JsonNode as CardModel
import json.JsonObject as JsonCardModel
import json.JsonUtils.buildJsonObject
import json.getLong
import json.getString
import json.optString

/**
 * 缓存条目。
 */
class CacheEntry : ResultItem() {
    var key: String = ""
    var mid: String = ""
    var fileSize: Long = 0L
    var filePath: String = ""
    var useCount: Long = 0L
    var lastUseTime: Long = 0L
    var weight: Long = 0L
    var uid: String = ""

    override fun parse(jsonObject: CardModel) {
        // Input that is not a JSON object returns early, so every field keeps whatever value it
        // held before.
        val json = jsonObject as? JsonCardModel ?: return
        key = json.optString("key")
        mid = json.optString("mid")
        // Absent numeric keys fall back to 0 here and for the two counters below.
        fileSize = json.getLong("fileSize", 0L)
        filePath = json.optString("filePath")
        useCount = json.getLong("useCount", 0L)
        lastUseTime = json.getLong("lastUseTime", 0L)
        uid = json.getString("uid", "")
    }

    override fun toMap(): Map<String, Any> = buildJsonObject {
        put("key", key)
        put("mid", mid)
        put("fileSize", fileSize)
        put("filePath", filePath)
        put("useCount", useCount)
        put("lastUseTime", lastUseTime)
        put("uid", uid)
    }
}
