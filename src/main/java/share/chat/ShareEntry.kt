/*
 * Wraps two ShareApi calls and posts every success or error callback to the UI thread, so callers
 * can touch views directly; the error paths tolerate a null errorCB.
 */
package share.chat

import share.ShareApi
import sharemodel.ShareResult
import app.assistant.ErrorInfo
import com.baidu.android.util.concurrent.UiThreadUtils

object ShareEntry {
@JvmStatic
fun share(type:String, source:String
          , successCB: ((code:Int, shareTimes:Long, toastText:String) -> Unit)
          , errorCB: ((errorInfo: ErrorInfo) -> Unit)?) {
    ShareApi.shareTask(type, source, successCB = { code:Int, shareTimes:Long, toastText:String? ->
        UiThreadUtils.runOnUiThread {
            // ShareApi may pass a null toastText, and orEmpty lets it reach successCB, whose
            // parameter is non-null.
            successCB(code, shareTimes, toastText.orEmpty())
        }
    }, errorCB = {
        UiThreadUtils.runOnUiThread {
            // With a null errorCB the failure is dropped with nothing reported.
            errorCB?.invoke(it)
        }
    })
}

@JvmStatic
fun askShare(askIdList: String, portrait: String, uname: String, aiName: String
             , aiAvatar: String, watermark: String, extraInfo: String?, showWatermark: Boolean
             , successCB: (shareModel: ShareResult) -> Unit, errorCB: ((errorInfo: ErrorInfo) -> Unit)?) {

    ShareApi.createShare(askIdList, portrait, uname, aiName, aiAvatar, watermark, extraInfo, showWatermark,
        successCB = { shareModel ->
            UiThreadUtils.runOnUiThread {
                successCB(shareModel)
            }
        },
        errorCB = { errorInfo ->
            //网络不佳，请稍后重试
            UiThreadUtils.runOnUiThread {
                // Keeps the original error code but replaces the message with a fixed user-facing
                // text.
                errorCB?.invoke(ErrorInfo(errorInfo.code, "网络不给力，请稍后重试"))
            }
        })

}
}
