/*
 * Turns the discover-guide config JSON into a model with Gson, yielding null for blank or
 * malformed input.
 */
package discoverguide

import com.baidu.xiaoyan.home.guide.DiscoverGuideModel
import com.google.gson.Gson

object DiscoverGuideConfigParser {
    /** The guide event of the "discoverGuide" config JSON; null when there is none or it is not JSON. */
    fun parse(json: String?): DiscoverGuideModel? {
        if (json.isNullOrBlank()) return null
        return runCatching { Gson().fromJson(json, DiscoverGuideModel::class.java) }.getOrNull()
    }
}
