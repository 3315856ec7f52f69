/*
 * Checks that ModelLoader returns code 1 while no card is stored, and code 0 with a one-item
 * PageResult after ModelStore.saveModel. It also checks that FeedFetcher's next feed starts with
 * the saved character. awaitOnMain runs each step on the main thread and waits for its result. A
 * second test checks how RefreshScheduler normalizes the refresh time.
 */
package app.discovery

import app.character.model.CharacterProfile
import app.discovery.ModelLoader.ModelStore
import app.discovery.scroll.RefreshScheduler
import model.BotMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.awaitOnMain

@RunWith(RobolectricTestRunner::class)
class ModelStoreTest {

    private fun load() = awaitOnMain { ModelLoader(FeedFetcher.FeedPageFactory).loadModel() }

    @Test
    fun theLastCardIsKeptAndTheNextFeedStartsWithItsCharacter() {
        // Nothing is stored yet, so the loader returns code 1.
        assertEquals(1, load().code)

        // The card is built from the same JSON layout the feed uses for a character card.
        val card = BotMessage { CharacterProfile() }.apply {
            fromJson(JSONObject("""{"layout":"common_character","id":"1004","data":{"characterId":"1004","characterName":"Professor Hale",
                "prologue":"Ask me anything.","backgroundUrl":"https://r/bg.png","microMotionVideo":{"a":"https://r/a.mp4"}}}"""))
        }
        awaitOnMain { ModelStore.saveModel(card) }

        val cached = load()
        assertEquals(0, cached.code)
        val page = cached.state as PageResult
        assertEquals(1, page.items.size)
        assertEquals("1004", ((page.items[0] as BotMessage).config as CharacterProfile).characterId)

        // The feed is fetched after the save, so its first item must be the stored card.
        awaitOnMain { FeedFetcher.fetchFeed(RuntimeEnvironment.getApplication()) }
        val first = (FeedFetcher.result!!.state as PageResult).items[0] as BotMessage
        assertEquals("1004", (first.config as CharacterProfile).characterId)
    }

    @Test
    fun refreshTimeFallsBackToSixUnlessWrittenAsHoursAndMinutes() {
        assertEquals("07:30", RefreshScheduler.normalizeRefreshTime("07:30"))
        // "7:00" has a one-digit hour, so it falls back to 06:00, as the empty string does.
        assertEquals("06:00", RefreshScheduler.normalizeRefreshTime("7:00"))
        assertEquals("06:00", RefreshScheduler.normalizeRefreshTime(""))
    }
}
