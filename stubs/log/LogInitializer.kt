/*
 * Stand-in for the host's log SDK start: the log SDK stand-in (com.baidu.yalog.Logger) needs no
 * setup; init() records the application it was given.
 */
package log

import android.app.Application

object LogInitializer {
    @JvmStatic
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
