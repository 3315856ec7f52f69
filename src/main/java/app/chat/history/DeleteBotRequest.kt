/*
 * Sends a JSON POST that deletes the bot by id and reports the result. onSuccess runs on the main
 * thread only when the response parses with errno 0. Any other errno, a null body, a parse error
 * or a network failure shows the delete-failure toast instead.
 */
package app.chat.history

import com.baidu.xiaoyan.network.HttpPostBodyType
import app.config3.HttpClient
import app.config3.UrlBuilder
import app.image.ToastUtils
import org.json.JSONObject
import com.baidu.android.util.concurrent.UiThreadUtils
import com.wantalk.xiaoyan.R

class DeleteBotRequest(
    private val botId: Long,
    private val fragment: CharacterListFragment,
    private val onSuccess: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        HttpClient.post(
            UrlBuilder.build("/api/xiaoyan/bot/del"),
            mapOf("botId" to botId.toString()),
            type = HttpPostBodyType.JSON,
            success = { response ->
                try {
                    val json = response?.let { JSONObject(it) }
                    // A null response maps to -1, so it fails just like any non-zero errno.
                    if ((json?.getInt("errno") ?: -1) != 0) {
                        ToastUtils.showToast(fragment.context, R.string.delete_bot_fail)
                    } else {
                        UiThreadUtils.getMainHandler().post { onSuccess?.invoke() }
                    }
                } catch (_: Throwable) {
                    ToastUtils.showToast(fragment.context, R.string.delete_bot_fail)
                }
            },
            failure = { _, _ ->
                UiThreadUtils.getMainHandler().post {
                    ToastUtils.showToast(fragment.context, R.string.delete_bot_fail)
                }
            })
    }

}
