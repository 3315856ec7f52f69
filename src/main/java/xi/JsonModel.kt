/*
 * Implementations write themselves with toJson; fromJson hands back the model it read, so callers
 * should use its result.
 */
package xi

import org.json.JSONObject

/**
 * A chat-list model that is stored as JSON.
 */
interface JsonModel {

    fun toJson(): JSONObject

    /** Whether the model has a title to show. */
    fun hasTitle(): Boolean

    /** A model read from [jsonObject]. */
    fun fromJson(jsonObject: JSONObject): JsonModel
}
