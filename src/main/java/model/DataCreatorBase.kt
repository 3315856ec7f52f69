/*
 * Reading and writing use the same "list" and "hasMore" keys; hasMore is written as 1 or 0 and
 * read as true only for 1.
 */
package model

import org.json.JSONArray
import org.json.JSONObject

/**
 * A page of items read from a "list" array. Each item's "layout" picks, through [dataCreator], the model
 * that reads it; items whose layout has no model, or whose model is not valid, are dropped.
 */
open class DataCreatorBase(val dataCreator: (String) -> Any?) : ConfigModel {
    val items = mutableListOf<ConfigModel>()

    var hasMore: Boolean = false

    override fun isValid(): Boolean = items.isNotEmpty()

    override fun toJson(): JSONObject {
        val list = JSONArray()
        items.forEach { list.put(it.toJson()) }
        return JSONObject().put("list", list).put("hasMore", if (hasMore) 1 else 0)
    }

    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        // Each read starts over, so old items never survive a second read, and a missing list
        // leaves the page empty.
        items.clear()
        hasMore = jsonObject.optInt("hasMore") == 1
        val list = jsonObject.optJSONArray("list") ?: return this
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            // For example, in a list of three where one item has an unknown layout and one fails
            // isValid, only one item is kept; a non-object entry is skipped too.
            val model = dataCreator(item.optString("layout")) as? ConfigModel ?: continue
            model.fromJson(item)
            if (model.isValid()) {
                items.add(model)
            }
        }
        return this
    }
}
