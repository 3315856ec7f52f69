package chat.group

import app.chatgroup.GroupInfo
import api.ApiEmptyResult
import concurrent.CoroutineLauncher
import logging.Logger3

object ChatGroupLanding {

    /**
     * 输出错误日志
     */
    @JvmStatic
    fun logError(requestName: String, errorInfo: ApiEmptyResult, response: String?) {
        Logger3.getInstance().d("ChatGroupLandingRequest", "$requestName error code is ${errorInfo.code}, msg is ${errorInfo.msg}, resp is $response")
    }

    /**
     * 获取群信息
     * @param sucCallback 成功回调
     * @param errCallback 失败回调
     */
    @JvmStatic
    fun requestTalkCharacter(
        groupId: String,
        sucCallback: (groupInfo: GroupInfo?) -> Unit,
        errCallback: ((errorInfo: ApiEmptyResult) -> Unit)?
    ) {
        // Both outcomes are re-dispatched through CoroutineLauncher, not called on the thread that
        // parsed the response.
        GroupChatApi.fetchGroupInfo(
            groupId,
            sucCallback =  {
                CoroutineLauncher.launch {
                    // groupInfo can be null when parsing produced no group.
                    sucCallback(it)
                } },
            errCallback = { errorInfo, response->
                CoroutineLauncher.launch {
                    // The raw response is only logged; errCallback receives just the error info.
                    logError("reqTalkCharacter", errorInfo, response)
                    errCallback?.invoke(errorInfo)
                }
            }
        )
    }
}
