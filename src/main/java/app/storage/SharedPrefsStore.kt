/*
 * getInstance opens one fixed private file from the app context on each call; getSharedPrefs wraps
 * a named private file in a KvStore that opens it through the lambda.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder
import kvstore.KvStore

/**
 * The app's store for values kept apart from the default preferences.
 */
object SharedPrefsStore {
    @JvmStatic
    fun getInstance(): SharedPreferences =
        AppContextHolder.getAppContext().getSharedPreferences("xiaoyan_other", Context.MODE_PRIVATE)

    /** The app's store named [name] (the pages' own values). */
    @JvmStatic
    fun getSharedPrefs(context: Context, name: String): KvStore? =
        KvStore { context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE) }
}
