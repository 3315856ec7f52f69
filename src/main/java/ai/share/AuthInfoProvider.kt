/*
 * Builds a share-link request model from the logged-in user's nickname and portrait, the AI's name
 * and avatar, and a watermark kept in default preferences. Name and portrait stay empty unless a
 * user is logged in and has a non-empty nickname.
 */
package ai.share

import android.preference.PreferenceManager
import appcontext.AppContextHolder

object AuthInfoProvider {

    fun buildAuthInfo(msgIds: String, aiName: String?, aiAvatar: String?, source: String?): ShareLinkReqModel {
        var name = ""
        var portrait = ""
        val accountManager = AccountManagerProvider()
        if (accountManager?.isLogin(2) == true) {
            // The provider is invoked a second time here, so the registry is queried again.
            val account = AccountManagerProvider()?.boxAccount
            if (account != null && !account.nickname.isNullOrEmpty()) {
                name = account.nickname
                portrait = account.getPortrait(false) ?: ""
            }
        }
        // 使用mid参数透传水印信息
        return ShareLinkReqModel(
            msgIds, portrait = portrait, uname = name,
            aiName = aiName ?: "", aiAvatar = aiAvatar ?: "", watermark = getWatermark(), source = source
        )
    }

    /**
     * Returns an empty string when the preferences or the stored key are missing.
     */
    fun getWatermark(): String {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())
            ?.getString("auth_watermark", "") ?: ""
    }
}
