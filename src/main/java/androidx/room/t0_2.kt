package androidx.room

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.Job

/**
 * A CoroutineContext.Element that indicates there is a transaction on the database.
 */
class t0_2(
    transactionThreadControlJob: Job,
    transactionDispatcher: ContinuationInterceptor
) : CoroutineContext.Element {

    /**
     * Job held for this transaction; c() cancels it once the reference count reaches zero.
     */
    @JvmField
    val a: Job = transactionThreadControlJob

    @JvmField
    val b: ContinuationInterceptor = transactionDispatcher

    /**
     * Reference count starting at 0, so calling c() before any a() throws.
     */
    @JvmField
    val c = AtomicInteger(0)

    /**
     * Acquires a reference to this transaction element so that [a] is not cancelled
     */
    fun a() {
        c.incrementAndGet()
    }

    /**
     * Releases a reference to this transaction element and cancels [a] once no reference is left.
     *
     * If release is called more than [a] then it will throw an [IllegalStateException]
     */
    fun c() {
        // Each a() must be matched by one c(). The call that brings the count to 0 cancels job a.
        val count = c.decrementAndGet()
        if (count < 0) {
            throw IllegalStateException("Transaction was never started or was already released.")
        } else if (count == 0) {
            a.cancel()
        }
    }

    class a_2 : CoroutineContext.Key<t0_2>

    companion object {
        @JvmField
        val d = a_2()
    }

    /**
     * Always the shared companion key d, so a context lookup with d finds this element.
     */
    override val key: CoroutineContext.Key<t0_2>
        get() = d
}
