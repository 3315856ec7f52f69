/*
 * Supplies the share fragment's image container, looked up by id in its root view each time it is
 * called.
 */
package image.share

import android.widget.FrameLayout
import com.wantalk.xiaoyan.R

class ContainerViewLookup(
    private val fragment: ShareImageFragment
) : () -> FrameLayout {
    override fun invoke(): FrameLayout = fragment.rootContainerView.findViewById(R.id.image_container)
}
