package app.share

import android.graphics.drawable.Drawable

/**
 * index starts at -1 and icon at null until they are assigned.
 */
class IconHolder {
    var icon : Drawable? = null
    var index : Int = -1;
}
