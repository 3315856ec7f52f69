package app.duplex

import app.duplex.state.DownloadState2
import humanview.HumanRenderView

class CalveNoResultListener(
    val owner: TtsDownloadController,
    val callback: CalveNoTarget
) : ResourceListener {

    override fun onResult(success: Boolean, downloadState2: DownloadState2?, visName: String) {
        // Only a state with a root directory is kept, and it is stored before the callback so the
        // callback can read it.
        if (downloadState2 != null && downloadState2.path != null) {
            owner.pendingPair = Pair(downloadState2, visName)
            owner.downloadCallback?.onResourceReady(
                callback,
                HumanRenderView("${owner.pendingPair?.first?.path}virtual_human/", owner.pendingPair?.second ?: "35")
            )
        }
    }
}
