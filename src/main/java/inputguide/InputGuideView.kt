/*
 * Shows a tap-to-close text bubble in a popup anchored to the image button, but only when image
 * input is on.
 */
package inputguide

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.baidu.xiaoyan.R

/**
 * A bubble above the voice panel's image button telling the user that pictures can be sent; it
 * closes when tapped.
 */
class InputGuideView(private val context: Context) {
    private var popup: PopupWindow? = null

    fun show(anchor: ImageView, imageInputEnabled: Boolean) {
        // Nothing shows while the anchor has no window token, because a popup needs one to attach
        // to.
        if (!imageInputEnabled || anchor.windowToken == null) return
        val text = TextView(context).apply {
            setText(R.string.chat_landing_input_guide)
            setBackgroundResource(R.drawable.chat_landing_input_guide_bg)
            setTextColor(context.resources.getColor(R.color.chat_landing_calling_text))
            setPadding(24, 16, 24, 16)
        }
        // -2 is WRAP_CONTENT for both sides. The popup is not focusable, so the page keeps its
        // input focus.
        val window = PopupWindow(text, -2, -2, false)
        text.setOnClickListener { window.dismiss() }
        // A drop-down normally sits below the anchor. Pulling it up two anchor heights puts its
        // top one anchor height above the anchor's top.
        window.showAsDropDown(anchor, 0, -anchor.height * 2, Gravity.START)
        popup = window
    }
}
