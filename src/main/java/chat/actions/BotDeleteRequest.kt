/*
 * Deletes a bot through an HTTP POST and calls onDeleted when the server reports success. Group
 * bots use the group endpoint with a numeric botId plus appId 2. Other bots use the bot endpoint
 * with botId as a string. A non-zero errno, a parse error or a transport failure each show the
 * generic operation-failed toast.
 */
package chat.actions

import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject
import toast.ToastUtils
import coroutine.CoroutineLauncher

class BotDeleteRequest(
    private val isGroup: Boolean,
    private val botId: Long,
    private val host: ChatMenuController,
    private val onDeleted: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val url = UrlBuilder.build(if (isGroup) "/api/duplex/talk/group/botdel" else "/api/xiaoyan/bot/del")
        val params =
            mutableMapOf<String, Any>(
                "botId" to if (isGroup) botId else botId.toString(),
            )
        if (isGroup) {
            params.put("appId", 2)
        }
        HttpClient.post(url, params, null, HttpPostBodyType.JSON, 0, false, null, null,
            onSuccess = { responseStr ->
                try {
                    val response = responseStr?.let { JSONObject(it) }
                    // A null body gives -1, and a missing errno throws into the catch, so only an
                    // explicit errno of 0 counts as success. onDeleted is then launched through
                    // CoroutineLauncher.
                    if (response?.getInt("errno") ?: -1 == 0) {
                        CoroutineLauncher.launch { onDeleted() }
                    } else {
                        ToastUtils.show(host.getContext(), R.string.common_operation_failed)
                    }
                } catch (e: Throwable) {
                    ToastUtils.show(host.getContext(), R.string.common_operation_failed)
                }
            },
            onFailure = { _, _ ->
                CoroutineLauncher.launch {
                    ToastUtils.show(host.getContext(), R.string.common_operation_failed)
                }
            },
        )
    }
}
