package app.nomore

import model.ConfigModel as JsonModel
import org.json.JSONObject
import util.withTry

/**
 * "No more content" configuration: the default page type and the refresh time,
 * with JSON serialization and parsing.
 */
class NoMoreModelImpl : JsonModel {

    var defaultPageType: Int = 1

    /**
     * Stored as text; nothing in this class parses or validates the time format.
     */
    var refreshTime: String = "06:00"

    // JSON Fill: serialize this model into a JSONObject.
    override fun toJson(): JSONObject =
        JSONObject().withTry(JsonFiller(this))

    // JSON Parse: hydrate this model from a JSONObject and return self.
    override fun fromJson(json: JSONObject): JsonModel {
        // A missing or non-numeric key yields 0, not the field's initial value of 1.
        defaultPageType = json.optInt("defaultPageType")
        refreshTime = json.optString("refreshTime")
        return this
    }

    override fun toString(): String =
        "noMoreType = $defaultPageType refreshTime = $refreshTime"

    /**
     * Always true, whatever defaultPageType and refreshTime hold.
     */
    override fun isValid(): Boolean = true
}
