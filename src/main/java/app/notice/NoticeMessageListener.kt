/*
 * Forwards each dispatched message batch to the in-app notice flow.
 */
package app.notice

import app.duplex.log.LogFacade

/**
 * 通知消息监听器
 *
 * 作为默认的消息监听器，专门处理通知类型的消息
 * 并触发相应的通知展示逻辑
 */
class NoticeMessageListener : MessageListener {
    /**
     * 处理消息到达的回调方法
     *
     * 从消息列表中获取第一条消息进行处理，并调用通知管理类展示通知
     *
     * @param msgs 到达的消息列表，只处理列表中的第一条消息
     */
    override fun onMessages(msgs: List<WXMessageModel>) {
        LogFacade.getLogger().d("msg_trace", "处理智能体推理消息, 消息个数：${msgs.size}")
        // 只取第一条消息处理
        msgs.firstOrNull()?.let { msg ->
            LogFacade.getLogger().d("msg_trace", "处理消息: ${msg.sourceId} : ${msg.notifyId} : ${msg.tmplId}")
            // Only the first message is examined, and it reaches NoticeInAppManager only when
            // tmplId is 1; the rest of the list is dropped.
            if (msg.tmplId == 1) { // 只处理 tmplId 为 1 的消息
                NoticeInAppManager.handleMessage(msg)
            }
        }
    }
}
