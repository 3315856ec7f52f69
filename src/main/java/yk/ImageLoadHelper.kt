/*
 * The view and the address pass straight through; the only change is that an empty address becomes
 * null.
 */
package yk

import com.facebook.drawee.view.SimpleDraweeView

/** Loads a picture address into a drawee view ("" clears it). */
object ImageLoadHelper {
    @JvmStatic
    fun loadImage(view: SimpleDraweeView, url: String) {
        view.setImageURI(url.ifEmpty { null })
    }
}
