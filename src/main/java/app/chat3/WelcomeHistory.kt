/*
 * Records, per character id, the set of welcome texts already seen, and checks a JSON payload's
 * history content against that set, returning 0 whenever the JSON cannot be parsed or lacks the
 * history object.
 */
package app.chat3

import org.json.JSONObject

object WelcomeHistory {
    val historyMap = mutableMapOf<String, MutableSet<String>>()
    fun addWelcomeMessage(characterId: String, historyWelcomeMessage: String) {
        // The value is a set, so adding the same text twice stores it only once.
        if (historyMap.containsKey(characterId)) {
            historyMap[characterId]?.add(historyWelcomeMessage)
        } else {
            historyMap[characterId] = mutableSetOf(historyWelcomeMessage)
        }
    }

    // Returns 1 if the welcome message in the JSON was already recorded for the character, else 0.
    fun hasWelcomeMessage(characterId: String, historyWelcomeMessageJsonString: String): Int {
        val jsonObject = runCatching {
            JSONObject(historyWelcomeMessageJsonString)
        }.getOrNull() ?: return 0
        val historyObj = jsonObject.optJSONObject("history") ?: return 0
        val historyMsgContent = historyObj.optString("content") ?: return 0
        return if (historyMap[characterId]?.contains(historyMsgContent) == true) {
            1
        } else {
            0
        }
    }
}
