/*
 * Helpers that show a middle-positioned UniversalToast from a string resource or from text, plus a
 * connectivity check that shows a toast when offline.
 */
package app.toast

import android.content.Context
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.connect.NetWorkUtils

/**
 * Shows the message and returns false when NetWorkUtils.isConnected reports false; otherwise shows nothing
 * and returns true.
 */
fun showToastIfDisconnected(context: Context, toastMsgResId: Int): Boolean {
    if (!NetWorkUtils.isConnected(context)) {
        showToastResource(context, toastMsgResId)
        return false
    }
    return true
}

fun showToastResource(context: Context, toastMsgResId: Int) {
    showToastText(context, context.getText(toastMsgResId))
}

fun showToastText(context: Context, toastMsgText: CharSequence?) {
    // Null or empty text shows nothing, so an empty resource string gives no toast.
    if (toastMsgText.isNullOrEmpty()) return
    UniversalToast.makeText(context, toastMsgText)
        .setToastLocation(ToastLocation.MIDDLE)
        .q(true)
        .show()
}
