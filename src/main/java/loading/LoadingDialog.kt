/*
 * The dialog is not cancelable, so back presses and outside taps leave it up until the caller
 * dismisses it.
 */
package loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A spinner over the page while a request runs; the user cannot dismiss it.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
