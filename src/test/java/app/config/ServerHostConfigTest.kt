/*
 * Checks that a host saved through ServerHostConfig is read back by it and by
 * app.config3.ServerHostConfig once both cachedHost fields are reset by reflection. It also checks
 * that clearing the host brings back the default.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerHostConfigTest {

    /** The in-process cache of each ServerHostConfig, emptied as a new process would start. */
    private fun cache(target: Any) = target.javaClass.getDeclaredField("cachedHost").apply { isAccessible = true }

    @Test
    fun aSetHostIsReadBackByBothConfigsAfterARestart() {
        val configs = listOf(ServerHostConfig, app.config3.ServerHostConfig)
        // The cached values are saved first so the finally block restores them, keeping other
        // tests in this process on their own host.
        val saved = configs.map { cache(it).get(it) }
        try {
            ServerHostConfig.setServerHost("http://h")
            configs.forEach { cache(it).set(it, "") }
            assertEquals("http://h", ServerHostConfig.getServerHost())
            assertEquals("http://h", app.config3.ServerHostConfig.host)

            ServerHostConfig.clearServerHost()
            configs.forEach { cache(it).set(it, "") }
            // After the clear, reads return the default host.
            assertEquals("https://api.example", ServerHostConfig.getServerHost())
        } finally {
            configs.forEachIndexed { i, it -> cache(it).set(it, saved[i]) }
        }
    }
}
