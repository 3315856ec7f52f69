/*
 * Passes a play task to the holder's onStart, the same call StartTaskForwarder makes; skipped when
 * the holder is null.
 */
package app.chat.duplex

import play.PlayTask

object SecondaryStartTaskForwarder : (PlayTask) -> Unit {
    override fun invoke(task: PlayTask) {
        ChatDataSourceImpl.holder?.onStart(task)
    }

}
