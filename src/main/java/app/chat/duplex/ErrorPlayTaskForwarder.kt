/*
 * Passes a play task to the holder's onError; does nothing while the holder is null.
 */
package app.chat.duplex

import play.PlayTask

object ErrorPlayTaskForwarder : (PlayTask) -> Unit {
    override fun invoke(playTask: PlayTask) {
        ChatDataSourceImpl.holder?.onError(playTask)
    }

}
