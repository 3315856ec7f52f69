/*
 * Stand-in for the host runtime's process helper (com.baidu.pyramid.runtime.multiprocess, minified
 * name): g() tells whether this is the app's main process (its name is the package's).
 */
package com.baidu.pyramid.runtime.multiprocess

import android.app.Application
import appcontext.AppContextHolder

object a_2 {
    @JvmStatic
    fun g(): Boolean = AppContextHolder.getApplication().let { Application.getProcessName() == it.packageName }
}
