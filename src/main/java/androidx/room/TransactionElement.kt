/*
 * A coroutine context element for a database transaction. It holds a control job and a dispatcher
 * and counts references; the release that brings the count to zero cancels the job. Coroutines
 * look it up with the shared KEY.
 */
package androidx.room

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.Job

/**
 * A CoroutineContext.Element that indicates there is a transaction on the database.
 */
class TransactionElement(
    transactionThreadControlJob: Job,
    transactionDispatcher: ContinuationInterceptor
) : CoroutineContext.Element {

    /**
     * Job held for this transaction; release() cancels it once the reference count reaches zero.
     */
    @JvmField
    val transactionThreadControlJob: Job = transactionThreadControlJob

    @JvmField
    val transactionDispatcher: ContinuationInterceptor = transactionDispatcher

    /**
     * Reference count starting at 0, so calling release() before any acquire() throws.
     */
    @JvmField
    val referenceCount = AtomicInteger(0)

    /**
     * Acquires a reference to this transaction element so that [transactionThreadControlJob] is not cancelled
     */
    fun acquire() {
        // Atomic, so acquires and releases from coroutines on different threads lose no count.
        // Example: two acquires give 2; the first release leaves 1, and the second gives 0 and
        // cancels the job.
        referenceCount.incrementAndGet()
    }

    /**
     * Releases a reference to this transaction element and cancels [transactionThreadControlJob] once no reference is left.
     *
     * If release is called more than [acquire] then it will throw an [IllegalStateException]
     */
    fun release() {
        // Each acquire() must be matched by one release(). The call that brings the count to 0 cancels transactionThreadControlJob.
        val count = referenceCount.decrementAndGet()
        if (count < 0) {
            throw IllegalStateException("Transaction was never started or was already released.")
        } else if (count == 0) {
            transactionThreadControlJob.cancel()
        }
    }

    /**
     * Key does not override equals, so only the KEY instance matches this element, and a freshly
     * made Key() finds nothing.
     */
    class Key : CoroutineContext.Key<TransactionElement>

    companion object {
        @JvmField
        val KEY = Key()
    }

    /**
     * Always the shared companion key KEY, so a context lookup with KEY finds this element.
     */
    override val key: CoroutineContext.Key<TransactionElement>
        get() = KEY
}
