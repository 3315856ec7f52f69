/*
 * Builds a HostListAdapter over two HostData entries, creates a row in a bare FrameLayout and
 * binds it to position 1. It then checks the row's title and how a click reaches the listener.
 */
package app.debug

import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HostListAdapterTest {
    @Test
    fun aRowShowsItsHostNameAndHandsItsPositionToTheListener() {
        val hosts = listOf(
            HostData("online", "https://api.a", "https://fe.a", "https://pl.a"),
            HostData("test", "http://127.0.0.1:1", "http://127.0.0.1:2", "http://127.0.0.1:3")
        )
        val adapter = HostListAdapter(hosts)
        val clicked = mutableListOf<Int>()
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(2, adapter.itemCount)
        assertEquals("test", holder.title?.text.toString())

        // A click before any listener is set is dropped without error.
        holder.title?.performClick()
        assertEquals(emptyList<Int>(), clicked)
        // The listener is read at click time, so setting it after binding still works, and it
        // receives the bound position 1.
        adapter.itemClickListener = { clicked.add(it) }
        holder.title?.performClick()
        assertEquals(listOf(1), clicked)
    }
}
