/*
 * PermissionManager calls onStart first and then one of onConfirm or onDismiss.
 */
package permission

/** The answer to a page's permission request: it started, every permission was granted, or not. */
interface PermissionCallback {
    fun onStart()

    fun onConfirm()

    fun onDismiss()
}
