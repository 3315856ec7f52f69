/*
 * Kotlin helpers that resolve colour, drawable and dimension resources through a view's context or
 * resources and apply them; only setBackgroundResource accepts a missing view.
 */
package viewext

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

object ViewUtils {
    /** Paints [view]'s background with the colour resource [colorRes]. */
    @JvmStatic
    fun setBackground(view: View, colorRes: Int) {
        view.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
    }

    /** Sets [view]'s background to the drawable resource [drawableRes]. */
    @JvmStatic
    fun applyBackground(view: View, drawableRes: Int) {
        view.background = ContextCompat.getDrawable(view.context, drawableRes)
    }

    /** The dimension resource [dimenRes] in pixels, as [view]'s resources give it. */
    @JvmStatic
    fun resolve(view: View, dimenRes: Int): Float = view.resources.getDimension(dimenRes)

    /**
     * colorRes is a resource id, resolved with the text view's context, not a colour value.
     */
    @JvmStatic
    fun setTextColor(textView: TextView, colorRes: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, colorRes))
    }

    // The detail page's names: a background resource (a colour or drawable) on a view that may be
    // missing, and a dimension in whole pixels.
    @JvmStatic
    fun setBackgroundResource(view: View?, resId: Int) {
        view?.setBackgroundResource(resId)
    }

    /**
     * Rounds to whole pixels, unlike resolve, which returns the unrounded float; a nonzero
     * dimension never rounds down to 0.
     */
    @JvmStatic
    fun getDimensionPixelSize(view: View, dimenRes: Int): Int = view.resources.getDimensionPixelSize(dimenRes)
}
