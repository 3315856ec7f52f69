/*
 * Full-screen, non-cancelable dialog with a transparent background and 50% dim that hosts a single
 * effect view. showEffect plays the effect once the dialog is shown, passing DismissDialogAction
 * to playEffect, and any dismissal stops the effect.
 */
package intimacy.levelup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window

class UpdateEffectDialog(context: Context) : Dialog(context) {
    /**
     * Built on first access, which happens in init through setContentView.
     */
    val effectView by lazy(EffectViewFactory(context))

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // This must run before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.5f)
            decorView.setPadding(0, 0, 0, 0)
            attributes?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigned so the window applies the changed width and height.
                attributes = it
            }
        }
        setContentView(effectView)
        setOnDismissListener {
            effectView.stopEffect()
        }
    }

    fun showEffect(path: String) {
        // Each call replaces the previous show listener, and playback is posted to the view so it
        // starts after the show completes.
        setOnShowListener {
            effectView.post {
                effectView.playEffect(path, DismissDialogAction(this))
            }
        }
        show()
    }
}
