/*
 * Members register on ListenerGroupRegistry under a group key, and only when every registered
 * member of a key is marked ready does each get one onShown call. The registry is reached
 * statically, so its state outlives the test, which removes its members at the end.
 */
package app.intimacy

import intimacy.ChatBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ListenerGroupRegistryTest {

    private class Cover : ChatBridge {
        var shown = 0
        override fun onShown() { shown++ }
    }

    @Test
    fun groupIsShownOnlyWhenEveryMemberIsReady() {
        val a = Cover()
        val b = Cover()
        ListenerGroupRegistry.addListener("album-1", a)
        ListenerGroupRegistry.addListener("album-1", b)

        ListenerGroupRegistry.setListenerReady("album-1", a)
        assertEquals(0, a.shown + b.shown)
        // Marking ready a Cover that was never added neither shows the group nor completes it.
        ListenerGroupRegistry.setListenerReady("album-1", Cover())
        assertFalse(ListenerGroupRegistry.isGroupComplete("album-1"))

        ListenerGroupRegistry.setListenerReady("album-1", b)
        assertEquals(1, a.shown)
        assertEquals(1, b.shown)
        // A key with no members does not count as complete.
        assertFalse(ListenerGroupRegistry.isGroupComplete("album-2"))
        ListenerGroupRegistry.removeListener("album-1", a)
        ListenerGroupRegistry.removeListener("album-1", b)
    }
}
