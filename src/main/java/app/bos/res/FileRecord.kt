/*
 * Pairs a file's mid with its size, read from a JSON object in parse and written back by toMap.
 */
package app.bos.res

import json.BaseItem as ResultItem
import json.JsonNode as CardModel
import json.JsonObject as JsonCardModel
import json.JsonUtils.buildJsonObject
import json.getLong
import json.optString

/**
 * 文件记录。
 */
class FileRecord : ResultItem() {
    var mid: String = ""
    var fileSize: Long = 0L

    override fun parse(jsonObject: CardModel) {
        // Non-object input is skipped; a missing fileSize becomes 0.
        val json = jsonObject as? JsonCardModel ?: return
        mid = json.optString("mid")
        fileSize = json.getLong("fileSize", 0L)
    }

    override fun toMap(): Map<String, Any> = buildJsonObject {
        put("mid", mid)
        put("fileSize", fileSize)
    }
}
