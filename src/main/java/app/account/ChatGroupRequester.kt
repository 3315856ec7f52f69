/*
 * buildRequest assembles a ChatRequestModel from the signed-in account, or app-name defaults, plus
 * a stored watermark. sendRequest shows a loading toast, sends the model's fields and the service
 * token through ChatGroupApi, and reports failure or success through one optional callback.
 */
package app.account

import android.app.Activity
import android.preference.PreferenceManager
import app.apierror.ApiErrorResponse
import app.chatapi.ChatGroupApi
import app.request.ChatRequestModel
import app.runtime.AppContextHolder.getAppContext
import app.runtime.AppContextHolder.getDefaultContext
import app.service.ServiceHolder
import app.toast.ToastUtils

/**
 * 聊天室请求者
 */
object ChatGroupRequester {

    fun sendRequest(
        activity: Activity,
        reqModel: ChatRequestModel,
        callback: ((error: ApiErrorResponse<*>?, errorMsg: String?) -> Unit)?
    ) {
        ToastUtils.showLoadingToast(activity, "请稍候...", true)
        ChatGroupApi.request(
            reqModel.msgIds,
            reqModel.portrait,
            reqModel.nickname,
            reqModel.extra1,
            reqModel.extra2,
            reqModel.watermark,
            reqModel.extra3,
            ServiceHolder.service.getToken(),
            {
                // On failure the callback gets the API error and the localized failure text, with
                // the API message appended directly and no separator.
                val errorMsg = activity.resources.getString(R.string.request_fail) + it.errorMsg
                callback?.invoke(it, errorMsg)
            },
            {
                // On success both callback arguments are null, so a null error marks success; the
                // success toast shows after the callback returns.
                callback?.invoke(null, null)
                ToastUtils.showToast(activity, R.string.request_ok, true)
            }
        )
    }

    fun buildRequest(
        msgIds: String,
        playLink: String?,
        extCmd: String?,
        extra: String?
    ): ChatRequestModel {
        var nickname: String = getAppContext().getString(R.string.app_name)
        var portrait = ""
        // The defaults are replaced only when isLogin(2) holds and the account nickname is
        // non-empty; nickname and portrait always change together.
        if (boxAccountManager?.isLogin(2) == true) {
            boxAccountManager?.boxAccount?.let { account ->
                if (account.nickname.isNullOrEmpty().not()) {
                    nickname = account.getNickname()
                    portrait = account.getPortrait()
                }
            }
        }
        return ChatRequestModel(
            msgIds,
            portrait,
            nickname,
            playLink ?: "",
            extCmd ?: "",
            getWatermark(),
            extra
        )
    }

    fun getWatermark(): String =
        PreferenceManager.getDefaultSharedPreferences(getDefaultContext())?.getString("auth_watermark", "") ?: ""

}
