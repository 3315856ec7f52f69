package app.chat.history

import com.baidu.xiaoyan.network.HttpPostBodyType
import app.config.ApiUrl
import app.config.HttpClient
import app.image.ToastUtils
import util.MainThreadPoster

/**
 * Pins or unpins one bot when invoked. Both fields go as strings in a JSON body.
 */
class TopBotRequest(
    private val botId: Long,
    private val top: Boolean,
    private val onSuccess: () -> Unit,
    private val fragment: ChatFragment
) : () -> Unit {

    override fun invoke() {
        // Any success callback runs onSuccess on the main thread without reading the response.
        HttpClient.post(
            ApiUrl.build("/api/xiaoyan/bot/top"),
            mapOf(
                "botId" to botId.toString(),
                "top" to if (top) "0" else "1"
            ),
            bodyType = HttpPostBodyType.JSON,
            success = {
                MainThreadPoster.post { onSuccess.invoke() }
            },
            error = { _, _ ->
                MainThreadPoster.post {
                    ToastUtils.showToast(fragment.context, R.string.top_bot_fail)
                }
            }
        )
    }

}
