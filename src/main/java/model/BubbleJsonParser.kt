/*
 * The layout is read from the item itself before the model is built, so the model's fromJson sees
 * the same object, layout included.
 */
package model

import org.json.JSONObject

object BubbleJsonParser {
    /**
     * Reads one page item: its "layout" picks, through [dataCreator], the model that reads it.
     * Null when the layout has no model or the model read is not valid.
     */
    fun parse(jsonObject: JSONObject, dataCreator: (String) -> Any?): ConfigModel? {
        val model = dataCreator(jsonObject.optString("layout")) as? ConfigModel ?: return null
        model.fromJson(jsonObject)
        return if (model.isValid()) model else null
    }
}
