/*
 * Set on a download controller through setDownloadCallback, it receives each ready figure along
 * with its render view holder.
 */
package avatar

import humanview.RenderViewHolder
import resource.ResourceItem

/** Is handed the figure once the resources of [ResourceItem] are on disk, to show it. */
interface VirtualHumanRenderer {
    fun onResourceReady(target: ResourceItem, renderViewHolder: RenderViewHolder)
}
