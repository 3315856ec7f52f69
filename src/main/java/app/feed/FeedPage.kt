/*
 * Carries a feed page's paging state on top of the base item data: the id to continue from, a
 * remaining count, unlock details and visited ids. toJson writes each field into the base object,
 * and fromJson reads them back with the same defaults, so a page survives a round trip;
 * unlockedInfo and visitIds are written only when set.
 */
package app.feed

import org.json.JSONArray
import org.json.JSONObject
import model.ConfigModel
import model.DataCreatorBase

class FeedPage(dataCreator: (String) -> Any?) : DataCreatorBase(dataCreator) {
    var lastId: String = "0"
    var remainingNum: Int = 0
    var unlockedInfo: UnlockInfo? = null
    var visitIds: LinkedHashSet<String>? = null
    var defaultPageType: Int = 1
    var refreshTime: String = "6:30"

    /**
     * Only an empty string counts as missing; the default "0" counts as present, which
     * isResultValid depends on.
     */
    fun hasLastId(): Boolean = lastId.isNotEmpty()

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put("lastId", lastId)
        json.put("remainingNum", remainingNum)
        json.put("defaultPageType", defaultPageType)
        json.put("refreshTime", refreshTime)
        unlockedInfo?.let {
            val obj = JSONObject()
            obj.put("unlockNum", it.unlockNum)
            val ids = it.unlockedIds
            if (ids != null) {
                val arr = JSONArray()
                for (id in ids) {
                    arr.put(id)
                }
                obj.put("unlockedIds", arr)
            }
            json.put("unlockedInfo", obj)
        }
        visitIds?.let { set ->
            val arr = JSONArray()
            for (id in set) {
                arr.put(id)
            }
            json.put("visitIds", arr)
        }
        return json
    }

    override fun isValid(): Boolean = super.isValid()

    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        val result = super.fromJson(jsonObject)
        lastId = jsonObject.optString("lastId", "0")
        remainingNum = jsonObject.optInt("remainingNum", 0)
        defaultPageType = jsonObject.optInt("defaultPageType", 1)
        refreshTime = jsonObject.optString("refreshTime", "6:30")
        // Becomes null when the key is absent or the nested object cannot be parsed.
        unlockedInfo = UnlockInfo.parse(jsonObject.optJSONObject("unlockedInfo"))
        val arr = jsonObject.optJSONArray("visitIds")
        // When the array is absent, the previous visitIds are kept rather than cleared; duplicate
        // ids collapse while first-seen order is kept.
        if (arr != null) {
            visitIds = LinkedHashSet<String>()
            val target = visitIds
            val len = arr.length()
            for (i in 0 until len) {
                target?.add(arr.optString(i))
            }
        }
        return result
    }
}
