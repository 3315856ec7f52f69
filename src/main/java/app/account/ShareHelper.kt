/*
 * Builds share requests from the logged-in account and a stored watermark, then starts the share
 * through ShareEntry. share shows a loading toast and forwards the request's fields; the caller's
 * callback then receives a result and share text on success, or two nulls via ShareErrorCallback
 * on failure.
 */
package app.account

import android.app.Activity
import android.preference.PreferenceManager
import app.image.ToastUtils
import com.wantalk.xiaoyan.R
import appcontext.AppContextHolder
import service.ServiceHolder
import share.chat.ShareEntry
import sharemodel.ShareResult
import sharemodel.ShareRequest

/**
 * 账号信息以及分享流程的辅助工具，负责封装水印、分享入口调用等逻辑。
 */
object ShareHelper {
    fun buildShareRequest(msgIds: String, title: String?, desc: String?, ext: String?): ShareRequest {
        // These defaults apply when no logged-in account with a nickname exists: the app name and
        // an empty portrait.
        var nickname = AppContextHolder.getAppContext().getString(R.string.app_name)
        var portrait = ""
        val accountManager = AccountManagerHolder.getAccountManager()
        val login = if (accountManager != null && accountManager.isLogin(2)) {
            AccountManagerHolder.getAccountManager()
        } else {
            null
        }
        val account = login?.boxAccount
        // The portrait is only taken together with a non-empty nickname, so an account without a
        // name keeps both defaults.
        if (account != null && !account.nickname.isNullOrEmpty()) {
            nickname = account.nickname
            portrait = account.portrait
        }
        return ShareRequest(
            msgIds,
            portrait,
            nickname,
            title.orEmpty(),
            desc.orEmpty(),
            getWatermark(),
            ext
        )
    }

    fun getWatermark(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
        // A missing key or null prefs both end up as an empty string.
        val watermark = prefs?.getString("auth_watermark", "")
        return watermark.orEmpty()
    }

    fun share(activity: Activity, reqModel: ShareRequest, callback: ((ShareResult?, String?) -> Unit)?) {
        ToastUtils.showLoading(activity, "请稍候...", true)
        ShareEntry.askShare(
            reqModel.msgIds,
            reqModel.portrait,
            reqModel.nickname,
            reqModel.title,
            reqModel.content,
            reqModel.watermark,
            reqModel.ext,
            ServiceHolder.Default.get().value(),
            ShareTextCallback(callback),
            ShareErrorCallback(callback, activity)
        )
    }
}
