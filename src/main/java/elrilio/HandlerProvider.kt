package elrilio

import android.os.Handler

internal object HandlerProvider {

    /**
     * Each call wraps a new Handler around ElrilioManager's looper.
     */
    fun get(): Handler = Handler(ElrilioManager.looper())
}
