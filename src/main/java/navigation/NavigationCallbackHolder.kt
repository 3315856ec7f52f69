/*
 * build returns a new object on each call; a null generation is still written under its key rather
 * than left out.
 */
package navigation

import org.json.JSONObject

/**
 * The statistics extension sent when the onboarding screen is left with a choice.
 */
object NavigationCallbackHolder {

    @JvmStatic
    fun build(gender: Int, generation: String?): JSONObject = JSONObject().apply {
        put("gender", gender)
        put("generation", generation ?: "")
    }
}
