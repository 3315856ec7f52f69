/*
 * A share item whose view type is the mutable position given at construction.
 */
package app.share

import android.graphics.drawable.Drawable

internal class ShareOption(var position : Int, value : String, icon : Drawable?, title : String) : ShareItem(icon,title,value) {

    override fun getViewType(): Int {
        return position
    }
}
