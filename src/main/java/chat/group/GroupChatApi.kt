/*
 * Sends groupId to groupUrl through HttpClient.request, then parses the response body inside
 * AsyncExecutor.execute. The result counts as success only when the body parses, has a "data"
 * object and errno is 0; GroupInfo is then built from data.groupInfo and given data.botId. Any
 * other parsed response goes to errCallback with its errno and the JSON text. The second block
 * given to execute reports code -600 with no body. A transport failure passes HttpClient's code
 * and message straight through. Every callback runs on whatever thread invoked it here.
 */
package chat.group

import app.chatgroup.GroupInfo
import app.config3.HttpClient
import app.config3.UrlBuilder
import app.api.ApiEmptyResult
import concurrent.AsyncExecutor
import json.JsonUtils

object GroupChatApi {
    @JvmField
    val baseUrl = UrlBuilder.build("")
    @JvmField
    val groupUrl = "$baseUrl/talk/groupchat"

    @JvmStatic
    fun fetchGroupInfo(
        groupId: String,
        sucCallback: (GroupInfo?) -> Unit,
        errCallback: ((ApiEmptyResult, String?) -> Unit)?
    ) {
        var params = mapOf("groupId" to groupId)
        HttpClient.request(
            groupUrl,
            params,
            success = { result ->
                AsyncExecutor.execute(
                    {
                        var jsonObject = if (result == null) null else JsonUtils.parse(result)
                        var data = if (jsonObject == null) null else JsonUtils.getObject(jsonObject, "data")
                        // A missing data object or botId field leaves botId as the empty string
                        // rather than null.
                        var botId = (if (data == null) null else JsonUtils.getString(data, "botId")) ?: ""
                        var groupInfoObj = if (data == null) null else JsonUtils.getObject(data, "groupInfo")
                        var errno = JsonUtils.getInt(jsonObject, "errno")
                        if (jsonObject != null && data != null && errno == 0) {
                            var groupInfo = GroupInfo.fromJson(groupInfoObj.toString())
                            groupInfo?.botId = botId
                            sucCallback(groupInfo)
                        } else {
                            // The JSON text is passed along so the caller can log what the server
                            // actually sent.
                            errCallback?.invoke(ApiEmptyResult(errno, "数据处理错误"), jsonObject?.toString())
                        }
                    },
                    {
                        errCallback?.invoke(ApiEmptyResult(-600, "数据处理错误"), null)
                    }
                )
            },
            failure = { code, msg ->
                errCallback?.invoke(ApiEmptyResult(code, msg), null)
            }
        )
    }
}
