/*
 * Implementations get a whole batch in each call, as one list.
 */
package app.notice

/** Told of each batch of IM notice messages that MessageDispatcher hands on. */
interface MessageListener {
    fun onMessages(msgs: List<WXMessageModel>)
}
