/*
 * Passes a play task to the holder's onFinish; does nothing while the holder is null.
 */
package app.chat.duplex

import play.PlayTask

object PrimaryPlayTaskForwarder : (PlayTask) -> Unit {
    override fun invoke(playTask: PlayTask) {
        ChatDataSourceImpl.holder?.onFinish(playTask)
    }

}
