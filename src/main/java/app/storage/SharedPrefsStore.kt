package app.storage

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/**
 * The app's store for values kept apart from the default preferences.
 */
object SharedPrefsStore {
    @JvmStatic
    fun getInstance(): SharedPreferences =
        AppContextHolder.getAppContext().getSharedPreferences("xiaoyan_other", Context.MODE_PRIVATE)
}
