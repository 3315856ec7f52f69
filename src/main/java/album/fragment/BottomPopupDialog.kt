/*
 * Shows the choose-picture layout as a dialog anchored to the bottom of the screen, lifted by a
 * fixed dimension, on a transparent untitled window that back presses and outside taps cannot
 * dismiss. The window is set up before the view is inflated because requestWindowFeature must come
 * before setContentView.
 */
package album.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import com.wantalk.xiaoyan.R

class BottomPopupDialog(context: Context) : Dialog(context, R.style.AlbumDialogTheme) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initWindowAttribute()
        inflateView()
    }

    private fun inflateView() {
        val materialView = LayoutInflater.from(context)
            .inflate(R.layout.album_fragment_choose_picture_dialog, null)
        setContentView(materialView)
    }

    private fun initWindowAttribute() {
        val window = window ?: return
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = window.attributes
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM
            // With bottom gravity, y moves the dialog up from the bottom edge of the screen.
            lp.y = context.resources.getDimensionPixelOffset(R.dimen.album_98px)
            window.attributes = lp
        }
    }
}
