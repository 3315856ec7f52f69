/*
 * Gathers the app's toast and network helpers behind static entry points. Every display path hops
 * to the main thread through UiThreadUtils. The overloads all end in one of four displays: a short
 * Toast of a resource id, a short Toast of text, or app.toast's centred text or resource toast.
 * Overloads that take a nullable context return without showing anything when it is null.
 */
package app.image

import android.content.Context
import android.widget.Toast
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.android.util.connect.NetWorkUtils

object ToastUtils {
    @JvmStatic
    fun show(context: Context, resId: Int) {
        // Callers may be on a worker thread; a toast is shown from the main thread.
        UiThreadUtils.runOnUiThread(Runnable { Toast.makeText(context, resId, Toast.LENGTH_SHORT).show() })
    }

    /**
     * Same as showToast(context, text); since the context is non-null, it always reaches the
     * display.
     */
    @JvmStatic
    fun show(context: Context, text: CharSequence) = showToast(context, text)

    /** Shows nothing without a context. */
    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        context?.let { show(it, resId) }
    }

    /** Shows [text] in the middle of the screen (app.toast's toast); nothing without a context. */
    @JvmStatic
    fun showToastText(context: Context?, text: CharSequence) {
        val appContext = context ?: return
        // appContext is captured as a non-null value before the hop, so the runnable works with
        // the context checked here.
        UiThreadUtils.runOnUiThread(Runnable { app.toast.showToastText(appContext, text) })
    }

    /** Shows the text [resId] names in the middle of the screen (app.toast's toast). */
    @JvmStatic
    fun showToastResource(context: Context?, resId: Int) {
        val appContext = context ?: return
        UiThreadUtils.runOnUiThread(Runnable { app.toast.showToastResource(appContext, resId) })
    }

    /** Shows [text]; the flag (show at once) is the host toast's and changes nothing here. */
    @JvmStatic
    fun showTextToast(context: Context?, text: CharSequence, immediately: Boolean) = showToast(context, text)

    /**
     * Ignores immediately and shows the resource as a short Toast through showToast(context,
     * resId).
     */
    @JvmStatic
    fun showResToast(context: Context?, resId: Int, immediately: Boolean) = showToast(context, resId)

    /** Shows [text] as a short toast; nothing without a context. */
    @JvmStatic
    fun showToast(context: Context?, text: CharSequence) {
        val appContext = context ?: return
        UiThreadUtils.runOnUiThread(Runnable { Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show() })
    }

    /** Shows [text]; the flag (show at once) is the host toast's and changes nothing here. */
    @JvmStatic
    fun showToast(context: Context?, text: CharSequence, immediately: Boolean) = showToast(context, text)

    /** The host's loading toast: shows [text] while a request runs (the flag lets a tap close it; a toast closes itself). */
    @JvmStatic
    fun showLoading(context: Context?, text: CharSequence, cancelable: Boolean) = showToast(context, text)

    /**
     * Delegates to NetWorkUtils.isConnected and passes a null context through unchanged.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = NetWorkUtils.isConnected(context)
}
