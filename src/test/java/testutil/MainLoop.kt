/*
 * Helpers for tests that run on Robolectric's main thread. Work posted to the main looper runs
 * only when the test turns it, so both helpers poll a condition and idle the looper between
 * checks.
 */
package testutil

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/** Runs [block] on the main dispatcher and turns the main looper until it ends (the test thread is the main thread). */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun <T> awaitOnMain(timeoutMs: Long = 20_000, block: suspend CoroutineScope.() -> T): T {
    val deferred = GlobalScope.async(Dispatchers.Main, block = block)
    turnMainLooperUntil(timeoutMs) { deferred.isCompleted }
    // getCompleted rethrows the exception the block ended with, if any.
    return deferred.getCompleted()
}

/** Turns the main looper until [done] holds; fails after [timeoutMs]. */
fun turnMainLooperUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        // The condition is checked before each turn, so one that already holds returns at once;
        // past the deadline, check throws IllegalStateException with "timed out".
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
