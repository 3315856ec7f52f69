package app.nomore

import org.json.JSONObject

/// Writes the model's `defaultPageType` and `refreshTime` into the given `JSONObject`.
internal class JsonFiller(private val model: NoMoreModelImpl) : (JSONObject) -> Unit {
    /**
     * put replaces any existing defaultPageType or refreshTime value in the target.
     */
    override fun invoke(target: JSONObject) {
        target.put("defaultPageType", model.defaultPageType)
        target.put("refreshTime", model.refreshTime)
    }
}
