package app.login

import android.app.Activity
import noderesult.NodeResults
import result.LoginResult
import kotlinx.coroutines.CancellableContinuation

/**
 * Result callback for the login screen; with a non-zero code the coroutine stays suspended until
 * cancelled.
 */
class LoginResultCallback(
  private val continuation: CancellableContinuation<LoginResult<*>>
) : (Activity, Int) -> Unit {

  override fun invoke(activity: Activity, loginRequestCode: Int) {
    // Resumes only once and only for result code 0; any failure while resuming is ignored.
    runCatching {
      if (!continuation.isCompleted && loginRequestCode == 0) {
        continuation.resumeWith(Result.success(NodeResults.ready(activity)))
      }
    }
  }
}
