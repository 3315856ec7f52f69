package app.launch

import app.character.model.CharacterProfile
import app.discovery.FeedFetcher
import app.discovery.PageResult
import model.BotMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.LoginResult
import start.AppDriver
import testutil.awaitOnMain
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class PrefetchDiscoveryNodeTest {

    @Test
    fun prefetchesTheFirstFeedPageFromTheServer() {
        AppDriver.startServer()
        val node = PrefetchDiscoveryNode()
        val result = awaitOnMain { node.run(RuntimeEnvironment.getApplication(), null) }
        assertTrue(result is LoginResult.LoginSuccess<*>)

        turnMainLooperUntil { FeedFetcher.result != null }
        val feed = FeedFetcher.result!!
        assertEquals(0, feed.code)
        val page = feed.state as PageResult
        val profiles = page.items.map { (it as BotMessage).config as CharacterProfile }
        assertEquals(6, profiles.size)
        assertTrue(profiles.all { it.isValid() })
        assertEquals(profiles.last().characterId, page.lastId)
        assertFalse(page.hasMore)
    }
}
