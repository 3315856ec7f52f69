package ai.share

import android.preference.PreferenceManager
import yw.AppContextHolder

object AuthInfoProvider {

    fun buildAuthInfo(msgIds: String, aiName: String?, aiAvatar: String?, source: String?): ShareLinkRequest {
        var name = ""
        var portrait = ""
        val accountManager = AudioTask.accountManager()
        // Name and portrait stay empty strings unless the user is logged in and has a non-empty
        // nickname.
        if (accountManager?.isLogin(2) == true) {
            val account = AudioTask.accountManager()?.getBoxAccount()
            if (account != null && !account.nickname.isNullOrEmpty()) {
                name = account.nickname
                portrait = account.portrait
            }
        }
        // 使用mid参数透传水印信息
        return ShareLinkRequest(
            msgIds, portrait = portrait, uname = name,
            aiName = aiName ?: "", aiAvatar = aiAvatar ?: "", mid = getWatermark(), source = source
        )
    }

    /**
     * Returns an empty string when no watermark has been stored.
     */
    fun getWatermark(): String {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context())
            ?.getString("auth_watermark", "") ?: ""
    }
}
