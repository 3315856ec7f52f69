/*
 * Given a flag, it either creates the controller's texture view from the render view's model path
 * and visualize name, adds it to the parent and reports true, or only reports false to the
 * listener.
 */
package calveno

import android.widget.FrameLayout
import humanview.HumanRenderView

class ViewAttacher(
    private val player: CalveNoController,
    private val parentView: FrameLayout,
    private val size: HumanRenderView
) : (Boolean) -> Unit {
    override fun invoke(showTextureView: Boolean) {
        if (showTextureView) {
            player.createTextureView(
                parentView.context, path = size.modelPath,
                visualizeName = size.visualizeName
            )
            // Both -1 values are MATCH_PARENT, so the texture view fills the parent.
            parentView.addView(
                player.textureView,
                FrameLayout.LayoutParams(
                    -1,
                    -1
                )
            )
            player.listener?.apply {
                onViewAttached(true)
            }

        } else {
            player.listener?.apply {
                onViewAttached(false)
            }
        }
    }
}
