/*
 * Unlock details of a feed page; parse builds one from a nested JSON object and returns null for a
 * null object or on any throwable.
 */
package app.feed

import org.json.JSONObject

class UnlockInfo {
    var unlockNum: Int = 0
    var unlockedIds: LinkedHashSet<String>? = null

    companion object UnlockInfoParser {
        fun parse(jsonObject: JSONObject?): UnlockInfo? {
            return jsonObject?.let { json ->
                try {
                    val info = UnlockInfo()
                    info.unlockNum = json.optInt("unlockNum")
                    // unlockedIds stays null when the array is absent; a present array keeps
                    // first-seen order without duplicates.
                    json.optJSONArray("unlockedIds")?.let { arr ->
                        info.unlockedIds = LinkedHashSet<String>().also { target ->
                            for (i in 0 until arr.length()) {
                                target.add(arr.optString(i))
                            }
                        }
                    }
                    info
                } catch (_: Throwable) {
                    null
                }
            }
        }
    }
}
