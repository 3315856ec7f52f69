/*
 * An immutable set of eight values that BannerStyleBuilder fills in constructor order; the shared
 * styler applies only the background colour and the horizontal padding.
 */
package app.style

import android.view.View

/** How a top banner looks: its colours, padding, height and margins. */
class BannerStyle(
    val backgroundColor: Int,
    val horizontalPadding: Int,
    val textColor: Int,
    val height: Int,
    val topMargin: Int,
    val bottomMargin: Int,
    val gravity: Int,
    val accentColor: Int,
) {
    /** Puts a style on a banner's view: its background colour and horizontal padding. */
    class Styler {
        fun applyTo(view: View, style: BannerStyle) {
            view.setBackgroundColor(style.backgroundColor)
            // Top and bottom padding are read back from the view, so only the sides change.
            view.setPadding(style.horizontalPadding, view.paddingTop, style.horizontalPadding, view.paddingBottom)
        }
    }

    companion object {
        @JvmField
        val styler = Styler()
    }
}
