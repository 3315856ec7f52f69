/*
 * Passes each message batch, in registration order, to every listener; the notice listener is
 * registered when the object initializes.
 */
package app.notice

/**
 * 消息分发器
 */
object MessageDispatcher {
    private val listeners = mutableListOf<MessageListener>()

    init {
        // 默认注册通知监听器
        register(NoticeMessageListener())
    }

    /**
     * 分发消息给所有监听器
     *
     * @param msgs 待分发的消息列表
     */
    fun dispatch(msgs: List<WXMessageModel>) {
        listeners.forEach { it.onMessages(msgs) }
    }

    /**
     * 注册消息监听器
     *
     * @param listener 要注册的监听器
     */
    fun register(listener: MessageListener) {
        // Registering an equal listener twice adds it once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }
}
