/*
 * Passes a play task and the fixed constructor type to the holder's onProgress; skipped when the
 * holder is null.
 */
package app.chat.duplex

import play.PlayTask

class IndexedPlayTaskForwarder(private val type: Int) : (PlayTask) -> Unit {
    override fun invoke(playTask: PlayTask) {
        ChatDataSourceImpl.holder?.onProgress(playTask, type)
    }

}
