package app.debug

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.overlay2.OverlayApi
import com.baidu.searchbox.config.AppConfig

/**
 * The app's debug overlay: in a debug build a small label ([label], else the screen's name) sits
 * above the screen it is attached to; a release build attaches nothing.
 */
object DefaultOverlayFactory {
    private val overlay = object : OverlayApi {
        override fun prepare(context: Context) {}

        override fun attach(context: Context, parent: ViewGroup, label: String?) {
            if (!AppConfig.isDebug()) return
            val view = TextView(context).apply {
                text = label ?: context.javaClass.simpleName
                textSize = 10f
            }
            parent.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END
            ))
        }
    }

    @JvmStatic
    fun getOverlay(): OverlayApi = overlay
}
