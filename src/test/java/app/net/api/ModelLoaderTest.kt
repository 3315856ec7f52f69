/*
 * Loads feed pages with ModelLoader and FeedFetcher.FeedPageFactory against the local server that
 * AppDriver starts before each test, and reads the outcome from LoadResult. load() builds a
 * ConfigRequest with method 1 and waits on the main thread for the result; path, host and mode can
 * be overridden to reach the failure cases. Code 1 covers a refused, unknown or unreachable
 * request and an empty cache, and code 2 a device with no active network. A page result lists
 * items whose configs are CharacterProfile objects.
 */
package app.net.api

import android.content.Context
import android.net.ConnectivityManager
import app.character.model.CharacterProfile
import app.discovery.FeedFetcher
import app.discovery.PageParams
import app.discovery.PageResult
import model.BotMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppDriver
import testutil.awaitOnMain

/** The feed loader against the stand-in server: paging, the pinned character, and each way a load fails. */
@RunWith(RobolectricTestRunner::class)
class ModelLoaderTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var host: String

    @Before
    fun setUp() {
        host = AppDriver.startServer().url()
    }

    private fun load(params: PageParams, path: String = "/api/xiaoyan/feed/box", at: String = host, mode: Int = 0): LoadResult {
        val loader = ModelLoader(FeedFetcher.FeedPageFactory)
        return awaitOnMain { loader.load(context, ConfigRequest(path, method = 1, params = params, host = at, mode = mode)) }
    }

    /**
     * Unwraps each item as a BotMessage with a CharacterProfile config; a cast fails, and with it
     * the test, if the state is not a PageResult.
     */
    private fun ids(result: LoadResult) = (result.state as PageResult).items.map { ((it as BotMessage).config as CharacterProfile).characterId }

    @Test
    fun pagesFollowLastIdAndPinTheAskedCharacterFirst() {
        // There are six characters in all, 1001 to 1006. A page of 4 ends at 1004 with hasMore
        // set, and starting after lastId 1004 leaves only 1005 and 1006.
        val first = load(PageParams().apply { pageSize = 4 })
        assertEquals(listOf("1001", "1002", "1003", "1004"), ids(first))
        assertEquals("1004", (first.state as PageResult).lastId)
        assertTrue((first.state as PageResult).hasMore)

        val second = load(PageParams().apply { pageSize = 4; lastId = "1004" })
        assertEquals(listOf("1005", "1006"), ids(second))
        assertFalse((second.state as PageResult).hasMore)

        // Asking for character 1005 puts it ahead of the normal order, so a page of 2 holds 1005
        // and then 1001; the prologue given in the params shows up on that profile.
        val pinned = load(PageParams().apply { pageSize = 2; characterId = "1005"; prologue = "Welcome back" })
        assertEquals(listOf("1005", "1001"), ids(pinned))
        val profile = (pinned.state as PageResult).items[0].let { (it as BotMessage).config as CharacterProfile }
        assertEquals("Welcome back", profile.prologue)
    }

    @Test
    fun refusedUnknownAndUnreachableRequestsGiveCodeOne() {
        // Each case fails in a different way: a page size of zero, a lastId the server does not
        // know, a path it does not serve, and a port where nothing answers.
        assertEquals(1, load(PageParams().apply { pageSize = 0 }).code)
        assertEquals(1, load(PageParams().apply { lastId = "9999" }).code)
        assertEquals(1, load(PageParams(), path = "/api/xiaoyan/none").code)
        assertEquals(1, load(PageParams(), at = "http://127.0.0.1:1").code)
    }

    @Test
    fun cachedModeAnswersFromTheLastResponseAndOfflineGivesTwo() {
        val params = PageParams().apply { pageSize = 3 }
        // Mode 1 answers from the last stored response. Before any normal load there is none and
        // the code is 1; after one, the same three ids come back.
        assertEquals(1, load(params, mode = 1).code)
        load(params)
        assertEquals(listOf("1001", "1002", "1003"), ids(load(params, mode = 1)))

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Removing the active network makes a normal load fail with code 2 instead of 1.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(2, load(params).code)
    }
}
