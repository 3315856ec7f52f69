package app.share

import android.graphics.drawable.Drawable

/**
 * size starts at -1 and icon at null until they are assigned.
 */
class IconHolder {
    var icon : Drawable? = null
    var size : Int = -1;
}
