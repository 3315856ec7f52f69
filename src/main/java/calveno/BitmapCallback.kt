/*
 * Passes each bitmap, null included, to the player's listener as a BitmapFrame, if one is set.
 */
package calveno

import android.graphics.Bitmap
import frame.BitmapFrame

class BitmapCallback(private val player: CalveNoController) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        player.listener?.onBitmapFrame(BitmapFrame(bitmap))
    }
}
