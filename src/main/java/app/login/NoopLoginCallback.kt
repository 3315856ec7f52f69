/*
 * Default LoginLauncher callback that ignores both the activity and the result code.
 */
package app.login

import android.app.Activity

object NoopLoginCallback : (Activity, Int) -> Unit {
  override fun invoke(activity: Activity, loginRequestCode: Int) {}
}
