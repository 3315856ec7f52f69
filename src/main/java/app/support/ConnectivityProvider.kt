/*
 * Callable object returning the app context's connectivity service, or null when the cast fails.
 */
package app.support

import android.content.Context
import android.net.ConnectivityManager

import appcontext.AppContextHolder

object ConnectivityProvider : () -> ConnectivityManager? {
    override fun invoke() = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}
