/*
 * Stand-in for the host's toast widget (com.baidu.android.ext.widget.toast): shows the text as a
 * plain Android toast, at the chosen location.
 */
package com.baidu.android.ext.widget.toast

import android.content.Context
import android.view.Gravity
import android.widget.Toast

class UniversalToast private constructor(private val context: Context?, private val text: CharSequence) {
    var location: ToastLocation = ToastLocation.BOTTOM
        private set

    fun setToastLocation(location: ToastLocation): UniversalToast {
        this.location = location
        return this
    }

    /** The host's flag (its minified name) that the app sets on its centred toasts; a plain toast has nothing to apply it to. */
    fun q(flag: Boolean): UniversalToast = this

    /** How long it shows: the host's durations in seconds; 3 or more shows it long. */
    private var duration = 2

    fun setDuration(seconds: Int): UniversalToast {
        duration = seconds
        return this
    }

    fun show() {
        val ctx = context ?: return
        val toast = Toast.makeText(ctx, text, if (duration >= 3) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        if (location == ToastLocation.MIDDLE) {
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        toast.show()
    }

    companion object {
        @JvmStatic
        fun makeText(context: Context?, text: CharSequence): UniversalToast = UniversalToast(context, text)

        @JvmStatic
        fun makeText(context: Context, resId: Int): UniversalToast = UniversalToast(context, context.getText(resId))
    }
}
