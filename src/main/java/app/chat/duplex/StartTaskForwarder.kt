/*
 * Passes a play task to the holder's onStart; does nothing while the holder is null.
 */
package app.chat.duplex

import play.PlayTask

object StartTaskForwarder : (PlayTask) -> Unit {
    override fun invoke(task: PlayTask) {
        ChatDataSourceImpl.holder?.onStart(task)
    }

}
