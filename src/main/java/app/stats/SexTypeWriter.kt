package app.stats

import org.json.JSONObject

/**
 * Function object that writes the sex type string ("male"/"female") into a JSONObject.
 */
class SexTypeWriter(private val sex: Int) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        // Only 1 and 2 are mapped; any other value writes no sex_type key.
        when(sex) {
            1 -> json.put("sex_type", "female")
            2 -> json.put("sex_type", "male")
            else -> return
        }
    }
}
