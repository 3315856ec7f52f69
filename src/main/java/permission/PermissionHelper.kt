package permission

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Asks for a runtime permission and waits for the answer.
 */
object PermissionHelper {
    /**
     * True when [permission] is granted (at once, or by the user in the system dialog); false when
     * the user refuses or [context] cannot ask (see [PermissionRequester]).
     */
    suspend fun requestPermission(source: String, context: Context, permission: String, requestCode: Int): Boolean =
        suspendCancellableCoroutine { cont ->
            PermissionRequester.requestPermission(source, context, permission, requestCode) { granted ->
                if (cont.isActive) cont.resume(granted)
            }
        }
}
