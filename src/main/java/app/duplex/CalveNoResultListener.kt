/*
 * When a download reports a result with a path, it stores that result and its visual name on the
 * owner, then gives the owner's download callback a HumanRenderView for the resource's
 * virtual_human/ folder.
 */
package app.duplex

import app.duplex.state.DownloadResult
import humanview.HumanRenderView

class CalveNoResultListener(
    val owner: TtsDownloadController,
    val callback: CalveNoTarget
) : ResourceListener {

    override fun onResult(success: Boolean, result: DownloadResult?, visName: String) {
        // The success flag is not checked. The path is joined with no separator added, so
        // "/data/res/" becomes "/data/res/virtual_human/".
        if (result != null && result.path != null) {
            owner.pendingPair = Pair(result, visName)
            owner.downloadCallback?.onResourceReady(
                callback,
                HumanRenderView("${owner.pendingPair?.first?.path}virtual_human/", owner.pendingPair?.second ?: "35")
            )
        }
    }
}
