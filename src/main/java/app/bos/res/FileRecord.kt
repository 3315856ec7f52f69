package app.bos.res

import jsonmodel.CardModel
import jsonmodel.JsonCardModel
import jsonmodel.ResultItem
import jsonmodel.buildJsonObject
import jsonmodel.getLong
import jsonmodel.optString

/**
 * 文件记录。
 */
class FileRecord : ResultItem() {
    var mid: String = ""
    var fileSize: Long = 0L

    /**
     * Input that is not a JsonCardModel is ignored. A missing fileSize reads as 0.
     */
    override fun fromJson(jsonObject: CardModel) {
        val json = jsonObject as? JsonCardModel ?: return
        mid = json.optString("mid")
        fileSize = json.getLong("fileSize", 0L)
    }

    override fun toMap(): Map<String, Any?> = buildJsonObject {
        put("mid", mid)
        put("fileSize", fileSize)
    }
}
