package avatar

import resource.ResourceItem

/**
 * Loads what the figure of a voice session needs, and says when it is ready. The figure's loader
 * lists the figure's resources for the session's download controller, which fetches them and hands
 * the figure to the renderer set on it.
 */
interface AvatarController {
    /** [onLoaded] runs once the figure's resources are ready. */
    fun setOnLoaded(onLoaded: () -> Unit) {}

    /** Starts loading, with the renderer's settings [avatarConfig] (null: the figure's own). */
    fun load(avatarConfig: String?) {}

    /** The download controller that fetches the resources this loader lists. */
    fun setDownloadController(controller: AvatarController) {}

    /** The figure's resources to fetch. */
    fun onTaskListChanged(tasks: List<ResourceItem>?) {}

    /** Who is handed the figure once its resources are on disk. */
    fun setDownloadCallback(downloadCallback: VirtualHumanRenderer) {}
}
