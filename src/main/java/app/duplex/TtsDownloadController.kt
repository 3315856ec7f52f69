/*
 * Starts a resource download when the task list changes and wires its results back through a
 * listener holding this controller. Each change with a CalveNoTarget replaces the stored
 * downloader before loading.
 */
package app.duplex

import app.duplex.state.DownloadResult
import avatar.AvatarController
import avatar.VirtualHumanRenderer
import resource.ResourceItem

class TtsDownloadController : AvatarController {

    internal var downloadCallback: VirtualHumanRenderer? = null
    internal var pendingPair: Pair<DownloadResult, String>? = null
    private var downloader: ResourceDownloader? = null

    override fun onTaskListChanged(tasks: List<ResourceItem>?) {
        // Only the first virtual human target in the list is downloaded
        val target = tasks?.firstOrNull { it is CalveNoTarget } as? CalveNoTarget ?: return
        // A null list or one with no CalveNoTarget returned above, leaving any earlier downloader
        // untouched.
        startDownload(target)
        downloader?.loadResource()
    }

    override fun setDownloadCallback(downloadCallback: VirtualHumanRenderer) {
        this.downloadCallback = downloadCallback
    }

    private fun startDownload(target: CalveNoTarget) {
        val download = ResourceDownloader(target.md5, target.url, target.cacheEnabled)
        download.addListener(CalveNoResultListener(this, target))
        downloader = download
    }
}
