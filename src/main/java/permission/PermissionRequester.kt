package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks the user for runtime permissions on behalf of a feature ([source] names it in logs).
 */
object PermissionRequester {

    /**
     * [callback] gets true at once when [permission] is already granted; otherwise the system
     * dialog is shown from [context] (a FragmentActivity) and [callback] gets the user's answer.
     * Any other context cannot ask, and [callback] gets false.
     */
    @JvmStatic
    fun requestPermission(
        source: String,
        context: Context,
        permission: String,
        requestCode: Int,
        callback: (Boolean) -> Unit
    ) = requestPermissions(source, context, arrayOf(permission), requestCode, callback)

    /** As [requestPermission], for several permissions: [callback] gets true when all are granted. */
    @JvmStatic
    fun requestPermissions(
        source: String,
        context: Context,
        permissions: Array<String>,
        requestCode: Int,
        callback: (Boolean) -> Unit
    ) {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true)
            return
        }
        val activity = context as? FragmentActivity
        if (activity == null || activity.isFinishing) {
            callback(false)
            return
        }
        val fragment = RequestFragment(permissions, requestCode, callback)
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, "permission_$source")
            .commitNowAllowingStateLoss()
        fragment.ask()
    }

    /**
     * A view-less fragment that receives the permission result for one request. The defaults give it
     * the no-argument constructor that restores it after a recreation; the restored one answers no one.
     */
    internal class RequestFragment(
        private val permissions: Array<String> = emptyArray(),
        private val requestCode: Int = 0,
        private val callback: (Boolean) -> Unit = {}
    ) : Fragment() {

        @Suppress("DEPRECATION")
        fun ask() = requestPermissions(permissions, requestCode)

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(code: Int, permissions: Array<out String>, results: IntArray) {
            if (code != requestCode) return
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback(results.isNotEmpty() && results.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
