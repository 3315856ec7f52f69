/*
 * Carries download and unzip durations, filled from a JSON object by parse and emitted under the
 * same two keys by toMap.
 */
package app.bos.res

import json.BaseItem as ResultItem
import json.JsonNode as CardModel
import json.JsonObject as JsonCardModel
import json.JsonUtils.buildJsonObject
import json.optLong

/**
 * 下载与解压耗时统计。
 */
class DownloadStats : ResultItem() {
    /** 下载耗时。 */
    var downloadTime: Long = 0L
    /** 解压耗时。 */
    var unZipTime: Long = 0L

    override fun parse(jsonObject: CardModel) {
        // A non-object node returns early and leaves both durations unchanged.
        val json = jsonObject as? JsonCardModel ?: return
        downloadTime = json.optLong("downloadTime")
        unZipTime = json.optLong("unZipTime")
    }

    override fun toMap(): Map<String, Any> = buildJsonObject {
        put("downloadTime", downloadTime)
        put("unZipTime", unZipTime)
    }
}
