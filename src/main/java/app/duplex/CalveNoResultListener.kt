package app.duplex

import app.duplex.model.DownloadState2
import app.duplex.render.HumanRenderView

class CalveNoResultListener(
    val owner: TtsDownloadController,
    val callback: CalveNoTarget
) : ResourceListener {

    override fun onResourceResult(success: Boolean, downloadState2: DownloadState2?, visName: String) {
        // Only a state with a root directory is kept, and it is stored before the callback so the
        // callback can read it.
        if (downloadState2 != null && downloadState2.rootDir != null) {
            owner.pendingPair = Pair(downloadState2, visName)
            owner.downloadCallback?.onResourceReady(
                callback,
                HumanRenderView("${owner.pendingPair?.first?.rootDir}virtual_human/", owner.pendingPair?.second ?: "35")
            )
        }
    }
}
