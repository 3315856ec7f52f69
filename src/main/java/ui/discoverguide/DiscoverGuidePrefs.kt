/*
 * Keeps two values in the default SharedPreferences: the id of the guide last displayed and a Gson
 * JSON copy of one resource model. Writes use apply(), so they are saved asynchronously, but reads
 * in the same process see them at once. Both getters return null when nothing is stored.
 */
package ui.discoverguide

import com.baidu.xiaoyan.home.guide.DiscoverGuideResModel
import com.google.gson.Gson
import android.preference.PreferenceManager
import appcontext.AppContextHolder

object DiscoverGuidePrefs {
    private const val KEY_DISPLAYED_ID = "discover_guide_displayed"
    private const val KEY_GUIDE_RES = "discover_guide_res"

    fun setDisplayedId(id: String) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
            .putString(KEY_DISPLAYED_ID, id)
            .apply()
    }

    /**
     * Returns null until setDisplayedId has been called.
     */
    fun getDisplayedId(): String? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
        return preferences?.getString(KEY_DISPLAYED_ID, null)
    }

    /**
     * 保存资源模型，使用Gson序列化。
     */
    fun setGuideRes(resModel: DiscoverGuideResModel) {
        // Only one model slot exists, so each call replaces the previously saved model.
        val json = Gson().toJson(resModel)
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
            .putString(KEY_GUIDE_RES, json)
            .apply()
    }

    fun getGuideRes(): DiscoverGuideResModel? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
        // A missing key returns null before any parsing.
        val json = preferences?.getString(KEY_GUIDE_RES, null) ?: return null
        // Malformed or incompatible JSON yields null instead of throwing.
        return runCatching {
            Gson().fromJson(json, DiscoverGuideResModel::class.java)
        }.getOrNull()
    }
}
