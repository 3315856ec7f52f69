/*
 * Icon, title and value come from the constructor, but layout and taps follow the original's view
 * type.
 */
package app.share

import android.graphics.drawable.Drawable

/** A copy of [origin] with another icon or title; it keeps the original's view type. */
internal class ShareItemCopy(private val origin: ShareItem, icon: Drawable?, title: String, value: String) :
    ShareItem(icon, title, value) {
    override fun getViewType(): Int = origin.getViewType()
}
