/*
 * Keeps a per-chat enabled flag in one JSON object that is loaded once. Each change rewrites the
 * whole object back to preferences.
 */
package app.chat.home

import android.preference.PreferenceManager
import appcontext.AppContextHolder
import org.json.JSONObject

object ChatModeStore {

    /**
     * The mapping is loaded on first access, and every later edit changes this same instance.
     */
    public val mapping: JSONObject by lazy(ChatModeMappingLoader)

    fun isEnabled(chatId: String?): Boolean {
        if (chatId.isNullOrEmpty()) {
            return false
        }
        // Stored values are 1 or 0, so unknown or disabled ids both read as false.
        return mapping.opt(chatId) == 1
    }

    fun setEnabled(chatId: String?, enabled: Boolean) {
        if (chatId.isNullOrEmpty()) {
            return
        }
        // Removing the id before putting it moves the id to the end of the key order. The trim
        // below then drops the entry that was written least recently.
        mapping.remove(chatId)
        mapping.put(chatId, if (enabled) 1 else 0)
        // Keep at most 100 entries by dropping the first stored key
        if (mapping.length() > 100) {
            mapping.remove(mapping.keys().next() as String)
        }
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext()).edit()
            .putString("chat_mode_mapping", mapping.toString()).apply()
    }

}
