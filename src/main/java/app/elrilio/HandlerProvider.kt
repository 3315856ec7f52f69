/*
 * Builds a Handler that posts to the runtime handler thread's looper.
 */
package app.elrilio

import android.os.Handler

internal object HandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(ElrilioRuntime.getRuntimeLooper())
}
