/*
 * Checks that when a component is bound to an ActionSignal a second time, after the first
 * binding's scope was cancelled, an emitted value reaches only the newer listener.
 */
package app.signal

import component.AuthErrorRunnable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.awaitOnMain
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class SignalBusTest {

    @Test
    fun aComponentBoundAgainAfterItsScopeEndedStillHearsTheSignal() {
        val signal = ActionSignal()
        val component = object : AuthErrorRunnable {}
        val heard = mutableListOf<Any?>()
        val first = MainScope()
        signal.bind(first, component) { heard.add("old $it") }
        first.cancel()
        val second = MainScope()
        signal.bind(second, component) { heard.add(it) }
        awaitOnMain { signal.emit(1) }
        turnMainLooperUntil(2_000) { heard.isNotEmpty() }
        // The old listener's "old 1" must not appear; only the value 1 from the second binding is
        // expected.
        assertEquals(listOf<Any?>(1), heard)
        second.cancel()
    }
}
