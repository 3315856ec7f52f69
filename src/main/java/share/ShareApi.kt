/*
 * Two share requests that post JSON and report back through callbacks. Each method moves its work
 * onto the UI thread, builds a parameter map and posts it with HttpClient. On a transport reply,
 * the body is parsed inside ApiExecutor.execute. Success needs errno 0 and a non-null data object;
 * any other reply reaches errorCB with its errno. The fallback block passed alongside reports code
 * -600, and transport failures forward their code and message unchanged.
 */
package share

import com.baidu.xiaoyan.network.HttpPostBodyType
import app.assistant.ErrorInfo
import executor.ApiExecutor
import com.baidu.android.util.concurrent.UiThreadUtils
import model.CardModels
import app.config3.HttpClient
import app.config3.UrlBuilder
import sharemodel.ShareResult
import signature.SignatureUtil

/**
 * 分享相关接口
 */
object ShareApi {

    /**
     * 分享任务上报
     *
     * 成功时回调剩余分享次数、金币总数和提示文案
     */
    @JvmStatic
    fun shareTask(
        type: String,
        source: String,
        successCB: (Int, Long, String?) -> Unit,
        errorCB: ((ErrorInfo) -> Unit)?
    ) {
        // The timestamp and signature are made inside this block, so they reflect when the block
        // runs, not when shareTask was called.
        UiThreadUtils.runOnUiThread {
            // The millisecond timestamp is part of the signed JSON, so two calls with equal type
            // and source still get different signatures.
            val ts = System.currentTimeMillis()
            val params = mutableMapOf<String, Any>(
                "type" to type,
                "source" to source,
                "timestamp" to ts
            )
            // 请求参数的 JSON 签名，放在请求头中
            val signature = SignatureUtil.sign(
                "YOUR_SIGNATURE_KEY",
                CardModels.toJson(params).toString()
            )
            // The signature covers exactly the params map that is posted; a key added to params
            // after signing would make header and body disagree.
            val headers = mutableMapOf<String, String>("signature" to signature)
            HttpClient.post(
                url = UrlBuilder.build("/growth/api/coin/task/share"),
                params = params,
                headers = headers,
                type = HttpPostBodyType.JSON,
                success = { output: String? ->
                    ApiExecutor.execute({
                        // A null body leaves m null, which always falls to the error branch,
                        // carrying whatever errno getInt yields for a null model.
                        val m = if (output != null) CardModels.parse(output) else null
                        val data = m?.getModel("data")
                        val errno = CardModels.getInt(m, "errno")
                        // For example, {"errno":0,"data":{...}} succeeds, while {"errno":0} with
                        // no data goes to errorCB with errno 0.
                        if (m != null && errno == 0 && data != null) {
                            val remainingShareCount = CardModels.getInt(data, "remainingShareCount")
                            val totalCoin = CardModels.getLong(data, "totalCoin")
                            val toastText = CardModels.getString(data, "toastText")
                            successCB(remainingShareCount, totalCoin, toastText)
                        } else {
                            errorCB?.invoke(ErrorInfo(errno, "数据处理错误"))
                        }
                    }, {
                        // This block passes errorCB the fixed code -600 rather than a server
                        // errno.
                        errorCB?.invoke(ErrorInfo(-600, "数据处理错误"))
                    })
                },
                failure = { code: Int, error: String? ->
                    errorCB?.invoke(ErrorInfo(code, error))
                }
            )
        }
    }

    /**
     * 创建分享
     *
     * @param source  不为空时作为 source 参数上报
     * @param vp      是否为 VP
     */
    @JvmStatic
    fun createShare(
        askIdList: String,
        portrait: String,
        uname: String,
        aiName: String,
        aiAvatar: String,
        watermark: String,
        source: String?,
        vp: Boolean,
        successCB: (ShareResult) -> Unit,
        errorCB: ((ErrorInfo) -> Unit)?
    ) {
        UiThreadUtils.runOnUiThread {
            // The Boolean vp is sent as the number 1 or 0.
            val params = mutableMapOf<String, Any>(
                "idList" to askIdList,
                "portrait" to portrait,
                "uname" to uname,
                "aiName" to aiName,
                "aiAvatar" to aiAvatar,
                "watermark" to watermark,
                "vp" to (if (vp) 1 else 0)
            )
            // Only null omits source; an empty string is still sent.
            if (source != null) {
                params["source"] = source
            }

            // Unlike shareTask, this request carries no signature header.
            HttpClient.post(
                url = UrlBuilder.build("/api/share/create"),
                params = params,
                type = HttpPostBodyType.JSON,
                success = { output: String? ->
                    ApiExecutor.execute({
                        val m = if (output != null) CardModels.parse(output) else null
                        val data = m?.getModel("data")
                        val errno = CardModels.getInt(m, "errno")
                        if (m != null && errno == 0 && data != null) {
                            val result = ShareResult()
                            // The response's data object is copied into a new ShareResult before
                            // successCB receives it.
                            result.fillFrom(data)
                            successCB(result)
                        } else {
                            errorCB?.invoke(ErrorInfo(errno, "数据处理错误"))
                        }
                    }, {
                        errorCB?.invoke(ErrorInfo(-600, "数据处理错误"))
                    })
                },
                failure = { code: Int, error: String? ->
                    errorCB?.invoke(ErrorInfo(code, error))
                }
            )
        }
    }
}
