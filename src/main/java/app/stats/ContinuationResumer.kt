package app.stats

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback handed to the dialog in AttributeDialogHelper.showAttributeDialog; resumes the continuation with false.
 */
class ContinuationResumer(private val continuation: CancellableContinuation<Boolean>) : () -> Unit {
    override fun invoke() {
        // Dismissal always yields false; a second resume on this continuation would throw.
        continuation.resume(false)
    }
}
