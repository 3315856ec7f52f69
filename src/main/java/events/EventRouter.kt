/*
 * Records which update check the main page last asked for, in one instance for the process.
 * checkUpdate overwrites the type and logs it, and release sets it back to 0.
 */
package events

import android.content.Context
import app.duplex.log.LogFacade

/**
 * The app's update check: the main page asks for one on start (type 1, automatic; type 2 when the
 * app was brought back by a link) and releases it when it is destroyed.
 */
class EventRouter private constructor(private val context: Context) {

    /** The type of the check in progress; 0 when none was asked for since the last release. */
    var checkType = 0
        private set

    fun checkUpdate(type: Int) {
        checkType = type
        LogFacade.getLogger().d(TAG, "checkUpdate type=$type")
    }

    fun release() {
        checkType = 0
    }

    companion object {
        private const val TAG = "EventRouter"

        /**
         * The field is volatile and is checked again inside the lock, so concurrent first calls
         * create one instance. It keeps the application context, not the caller's.
         */
        @Volatile
        private var instance: EventRouter? = null

        /** One instance for the process, holding the application context. */
        @JvmStatic
        fun getInstance(context: Context): EventRouter {
            return instance ?: synchronized(this) {
                instance ?: EventRouter(context.applicationContext).also { instance = it }
            }
        }
    }
}
