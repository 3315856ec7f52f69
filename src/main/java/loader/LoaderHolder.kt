/*
 * This object sits between the session and its download controller. Load registers it as the
 * controller's download callback and submits one task, and onResourceReady hands the figure to the
 * renderer and then signals completion. SetOnLoaded and setDownloadController must be called
 * before load, because load reads the controller at once and may complete on the spot.
 */
package loader

import app.duplex.CalveNoTarget
import avatar.AvatarController
import avatar.VirtualHumanRenderer
import humanview.RenderViewHolder
import resource.ResourceItem

/**
 * The loader of a voice session's figure: the figure whose package has the md5 [figureId] and the
 * address [figurePath]. With the session's download controller, loading lists that package for it
 * and is done once the downloaded figure is handed to the session's renderer. The default figure, or
 * a session without a download controller, has nothing to fetch: loading is done at once.
 */
class LoaderHolder private constructor(
    val figureId: String?,
    val figurePath: String?,
    val isDefault: Boolean,
) : AvatarController, VirtualHumanRenderer {
    private var onLoaded: (() -> Unit)? = null
    private var downloadController: AvatarController? = null
    private var renderer: VirtualHumanRenderer? = null

    override fun setOnLoaded(onLoaded: () -> Unit) {
        this.onLoaded = onLoaded
    }

    override fun setDownloadController(controller: AvatarController) {
        downloadController = controller
    }

    override fun setDownloadCallback(downloadCallback: VirtualHumanRenderer) {
        renderer = downloadCallback
    }

    override fun load(avatarConfig: String?) {
        val controller = downloadController
        // A null or empty id or path also skips the download, and loading completes at once.
        if (controller == null || isDefault || figureId.isNullOrEmpty() || figurePath.isNullOrEmpty()) {
            onLoaded?.invoke()
            return
        }
        controller.setDownloadCallback(this)
        controller.onTaskListChanged(listOf(CalveNoTarget(figureId, figurePath)))
    }

    override fun onResourceReady(target: ResourceItem, renderViewHolder: RenderViewHolder) {
        renderer?.onResourceReady(target, renderViewHolder)
        // Completion fires only after the renderer has the resource.
        onLoaded?.invoke()
    }

    companion object {
        /** The loader of the figure [figureId] kept at [figurePath]; a character without one gets the default figure. */
        @JvmStatic
        fun create(figureId: String?, figurePath: String?, isDefault: Boolean?): LoaderHolder =
            LoaderHolder(figureId, figurePath, isDefault ?: (figureId == null))
    }
}
