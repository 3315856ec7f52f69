/*
 * Reads the chat mode mapping stored in the default shared preferences as a JSON object. It serves
 * as the lazy initializer for ChatModeStore.mapping and returns an empty object when nothing
 * usable is stored.
 */
package app.chat.home

import android.preference.PreferenceManager
import appcontext.AppContextHolder
import org.json.JSONObject

/**
 * 获取聊天模式映射
 */
internal object ChatModeMappingLoader : () -> JSONObject {
    override fun invoke(): JSONObject {
        try {
            val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())
            if (sp != null) {
                // A missing key returns an empty object right away.
                return JSONObject(sp.getString("chat_mode_mapping", null) ?: return JSONObject())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any exception, such as text that cannot be parsed, the stored key is cleared so
            // later loads start empty.
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext()).edit()
                .putString("chat_mode_mapping", null).apply()
        }
        return JSONObject()
    }

}
