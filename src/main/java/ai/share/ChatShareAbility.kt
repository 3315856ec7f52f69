/*
 * Drives sharing of chat messages. shareTo checks the id list and the network, builds an auth
 * request and launches a coroutine task; that task's success URL or error hint comes back through
 * callbacks, with code 0 marking success. onItemSelected handles the long-image choice: it syncs
 * the sheet with the view model's state, returns early while a request is running, and otherwise
 * shows a loading dialog, sets the model's type and ext, starts the request and reports an event.
 * The view model is created lazily, and one dialog field holds the current loading dialog.
 * onRelease dismisses that dialog and releases the model.
 */
package ai.share

import android.content.Context
import com.baidu.android.util.connect.NetWorkUtils
import loading.LoadingDialog
import concurrent.CoroutineLauncher
import org.json.JSONObject
import app.login.auth.LoginHelper
import state.ShareState
import app.image.ToastUtils
import app.throttle.ChatUbcUtils
import app.duplex.log.LogFacade
import util.withTry
import viewmodel.ShareViewModel
import yh.ApiErrorResponse
import com.wantalk.xiaoyan.R

/**
 * 分享流程
 */
abstract class ChatShareAbility(private val context: Context) : ShareListener {
    private var loadingDialog: LoadingDialog? = null
    /**
     * The view model is built on the first getModel call, by a factory that is given this
     * instance.
     */
    private val modelLazy = lazy { ShareViewModelFactory(this).getModel(ShareViewModel::class.java) }

    private fun requestShareUrl(
        request: ShareLinkReqModel,
        callback: ((String?, Long?) -> Unit)?
    ) {
        LogFacade.getLogger()
            .d(
                "ChatShareAbilityCallback",
                "createShareUrl =" + request.msgIds + " uname=" + request.uname + " aiName=" + request.aiName + " aiAvatar=" + request.aiAvatar + " waterMark=" + request.watermark
            )

        // This toast appears before the request is launched, so the user sees it even if the
        // request later fails.
        ToastUtils.showTextToast(context, context.getString(R.string.app_create_share_url_waite), true)
        // Success is reported with code 0. Errors pass the hint message and its code converted
        // through its string form to Long. A null hint code becomes a null Long, which shareTo
        // turns into -1.
        dispatchShare(request.msgIds, request.portrait, request.uname, request.aiName, request.aiAvatar, request.watermark, request.source, LoginHelper.isLoggedIn(), { url ->
            callback?.invoke(url, 0)
        },
            { hint ->
                callback?.invoke(hint.msg, hint.code?.toString()?.toLong())
            })
    }

    /**
     * 请求分享链接
     *
     * @param idList 消息Id列表
     * @param shareCallback 分享结果回调
     */
    private fun requestShare(
        idList: String,
        aiName: String?,
        aiAvatar: String?,
        source: String?,
        shareCallback: ((String?, Long?) -> Unit)?
    ) {
        // The empty id list is checked before the network. Both failure branches report (null,
        // null), which shareTo turns into an ApiErrorResponse with code -1 and null text.
        when {
            idList.isEmpty() -> {
                ToastUtils.showResToast(context, R.string.tts_ai_reply_later_2, true)
                shareCallback?.invoke(null, null)
            }

            NetWorkUtils.isConnected(context) -> {
                requestShareUrl(AuthInfoProvider.buildAuthInfo(idList, aiName, aiAvatar, source), shareCallback)
            }

            else -> {
                // 网络不可用，走以下流程
                context?.let { ToastUtils.showResToast(it, R.string.network_error_msg, true) }
                shareCallback?.invoke(null, null)
            }
        }
    }


    private fun dismissDialog() {
        // Dismiss is only called on a visible dialog. The field is not cleared afterwards, so the
        // old reference stays until showLoadingDialog replaces it.
        if (loadingDialog?.isShowing == true) {
            // 使用可空调用操作符 ?.，避免 null 时调用
            loadingDialog?.dismiss()
        }
    }

    override fun onItemSelected(idList: String) {
        updateState(this.getModel().currentState())
        // The sheet state is refreshed first, and then a tap made while a request is running
        // starts nothing new.
        if (this.getModel().isRequesting()) {
            return
        }

        if (NetWorkUtils.isConnected(context)) {
            showLoadingDialog()
            getModel().type = "talk_long_image"
            // ext is stored as a JSON string that holds bot_id.
            getModel().ext = JSONObject().withTry {
                put("bot_id", botId)
            }.toString()
            getModel().startRequest()
            ChatUbcUtils.reportEvent(
                page = "share_panel", type = "check", value = "long_image",
                ext = JSONObject().apply { put("bot_id", botId) })

        } else {
            // 网络不可用，走以下流程
            val toastTip = context.resources.getString(R.string.network_error_msg)
            ToastUtils.showToast(context, toastTip)
        }
    }

    private fun dispatchShare(
        msgIds: String,
        portrait: String?,
        uname: String?,
        aiName: String?,
        aiAvatar: String?,
        watermark: String?,
        source: String?,
        isLogin: Boolean,
        onSuccess: (String) -> Unit,
        onError: (ShareErrorHint) -> Unit
    ) {
        // This only forwards both callbacks unchanged to launchShare.
        launchShare(msgIds, portrait, uname, aiName, aiAvatar, watermark, source, isLogin, { url ->
            onSuccess(url)
        }, { hint ->
            onError(hint)
        })
    }

    private fun launchShare(
        msgIds: String,
        portrait: String?,
        uname: String?,
        aiName: String?,
        aiAvatar: String?,
        watermark: String?,
        source: String?,
        isLogin: Boolean,
        onSuccess: (String) -> Unit,
        onError: (ShareErrorHint) -> Unit
    ) {
        // The task constructor takes isLogin before source, and onError before onSuccess, which is
        // the reverse of this method's parameter order.
        CoroutineLauncher.launch(
            ShareRequestTask(
                msgIds,
                portrait,
                uname,
                aiName,
                aiAvatar,
                watermark,
                isLogin,
                source, onError, onSuccess)
        )
    }

    override fun onRelease() {
        // The dialog is dismissed before the model is released.
        dismissDialog()
        this.getModel().release()
    }

    fun updateState(state: ShareState) {
        this.sheet.update(state)
    }

    private fun getModel(): ShareViewModel {
        return modelLazy.value
    }

    /**
     * For example, a hint with code 500 and message m arrives as ApiErrorResponse(500, m, source,
     * 1) with null text, while code 0 passes the URL as text with no error.
     */
    override fun shareTo(idList: String, aiName: String?,
                         aiAvatar: String?, source: String?, shareCallback: ((ApiErrorResponse?, String?) -> Unit)?) {
        // The link made (code 0) goes on with no error; anything else is the failure, with the hint.
        requestShare(idList, aiName, aiAvatar, source) { text, code ->
            if (code == 0L) shareCallback?.invoke(null, text)
            else shareCallback?.invoke(ApiErrorResponse(code?.toInt() ?: -1, text, source, 1), null)
        }
    }

    private fun showLoadingDialog() {
        // The previous dialog is dismissed first, so it does not stay on screen once its reference
        // is overwritten.
        dismissDialog()
        loadingDialog = LoadingDialog(context).apply { show() }
    }

    companion object
}
