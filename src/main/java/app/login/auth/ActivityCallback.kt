/*
 * A (Activity, Int) callback whose invoke ignores both of its arguments.
 */
package app.login.auth

import android.app.Activity

internal object ActivityCallback : (Activity, Int) -> Unit {

    override fun invoke(activity: Activity, requestCode: Int) {
        // Intentionally does nothing.
    }
}
