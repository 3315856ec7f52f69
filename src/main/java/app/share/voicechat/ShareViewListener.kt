/*
 * Passes layout-changed and layout-settled notifications to ViewVisibilityHelper with the same
 * view, page, target and position arguments, unchanged; y may be null.
 */
package app.share.voicechat

import android.view.View
import app.overlay.ViewLayoutListener
import viewhelper.ViewVisibilityHelper

class ShareViewListener : ViewLayoutListener {
    override fun onLayoutChanged(view: View, pageId: Int, targetId: Int, x: Int, y: Int?) {
        ViewVisibilityHelper.dispatchLayoutChanged(view, pageId, targetId, x, y)
    }

    override fun onLayoutSettled(view: View, pageId: Int, targetId: Int, x: Int, y: Int?) {
        ViewVisibilityHelper.dispatchLayoutSettled(view, pageId, targetId, x, y)
    }
}
