/*
 * requestPermissions reports onStart, then answers at once when the fragment has no context or
 * everything is granted. Otherwise it holds the callback until the fragment passes its result to
 * onRequestPermissionsResult.
 */
package permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * A page's runtime permission requests: asks through the page (a fragment, whose
 * onRequestPermissionsResult hands the answer back here) and tells the request's callback.
 * [source] names the asking feature.
 */
class PermissionManager {
    private var pending: PermissionCallback? = null

    fun requestPermissions(fragment: Fragment, permissions: Array<String>, source: String, callback: PermissionCallback) {
        callback.onStart()
        // A fragment without a context cannot ask, so the request ends in onDismiss.
        val context = fragment.context ?: return callback.onDismiss()
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onConfirm()
            return
        }
        pending = callback
        @Suppress("DEPRECATION")
        fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Other request codes, and results with nothing pending, are ignored; the slot is cleared
        // before the callback runs.
        if (requestCode != REQUEST_CODE) return
        val callback = pending ?: return
        pending = null
        // An empty result array, as for an interrupted request, counts as refused.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onConfirm()
        } else {
            callback.onDismiss()
        }
    }

    companion object {
        private const val REQUEST_CODE = 0x4a2
    }
}
