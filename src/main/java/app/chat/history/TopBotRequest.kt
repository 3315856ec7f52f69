/*
 * Posts a JSON request that pins or unpins the bot by id, sending the flag as a string. On
 * success, onSuccess runs on the main thread without inspecting the response body. On a network
 * failure, the pin-failure toast is shown on the main thread.
 */
package app.chat.history

import com.baidu.xiaoyan.network.HttpPostBodyType
import app.config3.HttpClient
import app.config3.UrlBuilder
import app.image.ToastUtils
import com.baidu.android.util.concurrent.UiThreadUtils
import com.wantalk.xiaoyan.R

class TopBotRequest(
    private val botId: Long,
    private val top: Boolean,
    private val onSuccess: (() -> Unit)?,
    private val fragment: CharacterListFragment
) : () -> Unit {

    override fun invoke() {
        // Unlike the delete request, a success response is not checked for an errno.
        HttpClient.post(
            UrlBuilder.build("/api/xiaoyan/bot/top"),
            mapOf(
                "botId" to botId.toString(),
                "top" to if (top) "0" else "1"
            ),
            type = HttpPostBodyType.JSON,
            success = {
                UiThreadUtils.getMainHandler().post { onSuccess?.invoke() }
            },
            failure = { _, _ ->
                UiThreadUtils.getMainHandler().post {
                    ToastUtils.showToast(fragment.context, R.string.top_bot_fail)
                }
            }
        )
    }

}
