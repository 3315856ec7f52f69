/*
 * Requests a group's info through GroupChatApi.fetchGroupInfo and hands the outcome to caller
 * callbacks, each run inside CoroutineLauncher.launch. On failure the error and raw response are
 * logged first, then only the ApiEmptyResult reaches the optional error callback. fetch simply
 * forwards to requestTalkCharacter.
 */
package chat.group

import app.chatgroup.GroupInfo
import app.api.ApiEmptyResult
import concurrent.CoroutineLauncher
import app.duplex.log.LogFacade

object ChatGroupLanding {

    /**
     * 输出错误日志
     */
    @JvmStatic
    fun logError(requestName: String, errorInfo: ApiEmptyResult, response: String?) {
        LogFacade.getLogger().d("ChatGroupLandingRequest", "$requestName error code is ${errorInfo.code}, msg is ${errorInfo.msg}, resp is $response")
    }

    /**
     * 获取群信息
     * @param sucCallback 成功回调
     * @param errCallback 失败回调
     */
    /** The group chat presenter's name for [requestTalkCharacter]. */
    @JvmStatic
    fun fetch(groupId: String, sucCallback: (GroupInfo?) -> Unit, errCallback: ((ApiEmptyResult) -> Unit)?) =
        requestTalkCharacter(groupId, sucCallback, errCallback)

    @JvmStatic
    fun requestTalkCharacter(
        groupId: String,
        sucCallback: (groupInfo: GroupInfo?) -> Unit,
        errCallback: ((errorInfo: ApiEmptyResult) -> Unit)?
    ) {
        GroupChatApi.fetchGroupInfo(
            groupId,
            sucCallback =  {
                CoroutineLauncher.launch {
                    sucCallback(it)
                } },
            errCallback = { errorInfo, response->
                CoroutineLauncher.launch {
                    logError("reqTalkCharacter", errorInfo, response)
                    // With a null errCallback the failure is only logged; the log call above runs
                    // first in the same launched block.
                    errCallback?.invoke(errorInfo)
                }
            }
        )
    }
}
