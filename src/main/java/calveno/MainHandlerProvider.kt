/*
 * Supplies a new Handler bound to the main looper per call.
 */
package calveno

import android.os.Handler
import android.os.Looper

private object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
