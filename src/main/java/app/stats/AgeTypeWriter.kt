package app.stats

import org.json.JSONObject

/**
 * Function object that writes the age type string value into a JSONObject.
 */
class AgeTypeWriter(private val age: String) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        // The age string is written as given, with no mapping or check.
        json.put("age_type", age)
    }
}
