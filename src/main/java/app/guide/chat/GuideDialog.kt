/*
 * Bottom-sheet guide dialog whose two buttons run caller-supplied callbacks. onCreate enables
 * cancelling, then setupViews inflates the layout, paints gradient backgrounds and routes clicks
 * through the companion's click handlers. The callbacks are read at click time, so they can be
 * assigned before or after show().
 */
package app.guide.chat

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.wantalk.xiaoyan.R

class GuideDialog(private val context: Context) : BottomSheetDialog(context, R.style.Condition_Dialog) {
    /**
     * Read only when the primary button is clicked; if it is null, the click does nothing.
     */
    var primaryAction: (() -> Unit)? = null
    /**
     * Same contract as primaryAction, but for the secondary button.
     */
    var secondaryAction: (() -> Unit)? = null
    companion object {
        /**
         * The property is copied to a local before the null check, so the callback invoked is the
         * one that was checked.
         */
        fun onPrimaryClick(self: GuideDialog, view: View?) {
            val cb = self.primaryAction
            if (cb != null) {
                cb.invoke()
            }
        }
        fun onSecondaryClick(self: GuideDialog, view: View?) {
            val cb = self.secondaryAction
            if (cb != null) {
                cb.invoke()
            }
        }
    }
    private fun setupViews() {
        // The layout must be set first, or every findViewById below returns null; each view is
        // null-checked, so a missing view just skips its styling and listener.
        setContentView(R.layout.view_guide_chat_hosting)
        // 标题背景：上下渐变，仅顶部圆角
        val header = findViewById<View>(R.id.guide_title)
        if (header != null) {
            val g = GradientDrawable()
            g.shape = GradientDrawable.RECTANGLE
            g.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            g.colors = intArrayOf(
                context.resources.getColor(R.color.color_medium_blue),
                context.resources.getColor(R.color.color_dark_blue)
            )
            val r = context.resources.getDimensionPixelOffset(R.dimen.round_corner_size).toFloat()
            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top corners round: r = 24 gives [24,24,24,24,0,0,0,0].
            g.cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            header.background = g
        }
        // 主按钮：点击触发主回调
        val primary = findViewById<View>(R.id.ok_button)
        if (primary != null) {
            primary.setOnClickListener { onPrimaryClick(this, it) }
        }
        // 次按钮：左右渐变背景，点击触发次回调
        val secondary = findViewById<View>(R.id.open_chat_hosting)
        if (secondary != null) {
            val sg = GradientDrawable()
            sg.shape = GradientDrawable.RECTANGLE
            sg.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            sg.colors = intArrayOf(
                secondary.context.resources.getColor(R.color.color_gradiant_one),
                secondary.context.resources.getColor(R.color.color_gradiant_two),
                secondary.context.resources.getColor(R.color.color_gradiant_three)
            )
            sg.cornerRadius = secondary.resources.getDimensionPixelOffset(R.dimen.open_button_corner_size).toFloat()
            secondary.background = sg
            secondary.setOnClickListener { onSecondaryClick(this, it) }
        }
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside taps and the back press both cancel the dialog, which also dismisses it.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setupViews()
    }
}
