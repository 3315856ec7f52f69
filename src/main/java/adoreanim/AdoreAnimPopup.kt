/*
 * Each instance shows one heart image, sized to its picture. play centres it over the activity's
 * window and hides it after DURATION_MS, one second.
 */
package adoreanim

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.baidu.xiaoyan.R

/**
 * The heart that pops up over the page when the user adores (follows) a character, for a moment.
 */
class AdoreAnimPopup(private val context: Context) : PopupWindow(
    ImageView(context).apply { setImageResource(R.drawable.discovery_adore_anim_heart) },
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
) {
    /** Shows the heart in the middle of the page, then hides it. */
    fun play() {
        // A context that is not an activity has no window, so nothing is shown.
        val root = (context as? Activity)?.window?.decorView ?: return
        showAtLocation(root, Gravity.CENTER, 0, 0)
        contentView.postDelayed({ if (isShowing) dismiss() }, DURATION_MS)
    }

    private companion object {
        const val DURATION_MS = 1000L
    }
}
