/*
 * PopupWindow that shows a BubbleContentView just below an anchor view. Call setAnchor and
 * setBubbleContent before show, because show reads both fields. Positioning runs inside a post on
 * the anchor, so nothing appears when no anchor was set.
 */
package app.chat.history

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import model.BotMessage
import util.dpToPx
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.xiaoyan.home.chat.BubbleContentView

class BubblePopup : PopupWindow() {

    private var bubbleView: BubbleContentView? = null
    private var anchorView: View? = null
    private var contentParent: View? = null

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Clipping is off, so the popup may be placed partly outside the screen bounds.
        isClippingEnabled = false
        isOutsideTouchable = true
    }

    /**
     * Returns the Activity's content frame when the view's context is an Activity, and null
     * otherwise, in which case show falls back to the anchor's root view.
     */
    private fun findContentParent(view: View): ViewGroup? {
        (view.context as? Activity)?.run {
            return window.decorView.findViewById(android.R.id.content)
        }
        return null
    }

    /**
     * A null anchor is ignored, so the previous anchor and parent stay in effect.
     */
    fun setAnchor(anchor: View?) {
        if (anchor == null) {
            return
        }
        anchorView = anchor
        contentParent = findContentParent(anchor)
    }

    fun setBubbleContent(content: BubbleContentView?) {
        bubbleView = content
        contentView = content
    }

    fun show(model: BotMessage, position: Int) {
        anchorView?.post {
            bubbleView?.setData(model, position)
            val offset = IntArray(2)
            val location = IntArray(2)
            anchorView?.getLocationOnScreen(location)
            // Place the popup just below the anchor, but keep at least 132dp above the screen bottom
            val anchorHeight = anchorView?.height ?: 88.dpToPx().toInt()
            // The y position is the anchor's top plus its height, plus 3dp, minus 10dp. Example at
            // density 2: top 500, height 200 gives 500+200+6−20 = 686px.
            offset[1] =
                location[1] + anchorHeight + 3.dpToPx()
                    .toInt() - 10.dpToPx().toInt()
            offset[0] = 0

            val screenHeight = DeviceUtils.ScreenInfo.getDisplayHeight(anchorView?.context)
            // Example: with a screen height of 1920px and 132dp = 264px, an offset of 1800 leaves
            // 120 < 264, so it is clamped to 1656.
            if (screenHeight - offset[1] < 132.dpToPx()) {
                offset[1] = screenHeight - 132.dpToPx().toInt()
            }

            showAtLocation(contentParent ?: anchorView?.rootView, Gravity.NO_GRAVITY, offset[0], offset[1])
        }
    }
}
