/*
 * Every accessor returns the same Application, obtained through android.app.ActivityThread.
 * getAppContext, getContext and get are aliases of getApplication that differ only in their
 * declared type.
 */
package appcontext

import android.app.ActivityThread
import android.app.Application
import android.content.Context

/**
 * The running application, for code that has no context of its own.
 */
object AppContextHolder {
    @JvmStatic
    fun getApplication(): Application = ActivityThread.currentApplication()

    @JvmStatic
    fun getAppContext(): Context = getApplication()

    @JvmStatic
    fun getContext(): Context = getApplication()

    @JvmStatic
    fun get(): Context = getApplication()
}
