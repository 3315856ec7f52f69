/*
 * Checks how DiscoveryListCG builds feed requests and parses feed pages. Each test builds a fresh
 * list around a ChatActivityPresenter bound to a new activity's lifecycle. The request test seeds
 * feedType in the cloud_config KvStore first, and the request then carries that value.
 */
package discovery

import androidx.fragment.app.FragmentActivity
import app.chat3.ChatActivityPresenter
import app.feed.FeedPage
import app.feed.FeedRequest
import app.nomore.NoMoreModelImpl
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG
import com.baidu.xiaoyan.home.discovery.container.FeedPageParser
import kvstore.KvStoreProvider
import model.BotMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoveryFeedRulesTest {

    private fun newList(): DiscoveryListCG {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return DiscoveryListCG(ChatActivityPresenter(activity, activity.lifecycle))
    }

    @Test
    fun requestsAskForTheFeedTypeAndCarryTheCursorOnlyWhenThereIsOne() {
        KvStoreProvider.get("cloud_config").putString("feed", "{\"feedType\":3}")
        val list = newList()

        val first = list.createRequest(null, false)
        assertEquals("/api/xiaoyan/feed/box", first.path)
        assertEquals(1, first.method)
        assertEquals(3, (first.params as FeedRequest).feedType)
        // With no previous page, the cursor falls back to "0".
        assertEquals("0", (first.params as FeedRequest).lastId)

        val next = list.createRequest(FeedPage { null }.apply { lastId = "1004" }, true)
        assertEquals("1004", (next.params as FeedRequest).lastId)
        val blank = list.createRequest(FeedPage { null }.apply { lastId = " " }, true)
        // A blank lastId counts as no cursor, so " " also becomes "0".
        assertEquals("0", (blank.params as FeedRequest).lastId)
    }

    @Test
    fun aPageKeepsOnlyTheItemsWhoseLayoutHasACard() {
        val list = newList()
        // The parser takes the list's componentRegistry, which decides which layouts a page keeps.
        val page = FeedPageParser(list.componentRegistry).invoke()
        // Of the three entries, one has a layout with no registered card and is dropped.
        page.fromJson(JSONObject("""{"list":[
            {"layout":"common_character","id":"1001","data":{"characterId":"1001"}},
            {"layout":"unknown_layout","id":"x","data":{}},
            {"layout":"no_more_character","id":"no_more","data":{"defaultPageType":0,"refreshTime":"06:30"}}
            ],"hasMore":0,"lastId":"1001","refreshTime":"06:30"}"""))

        // The default (new) style registers the end card; the character cards come with their part.
        assertEquals(listOf("no_more_character"), page.items.map { (it as BotMessage).name })
        // The end card's data is parsed into a NoMoreModelImpl.
        val noMore = (page.items.single() as BotMessage).config as NoMoreModelImpl
        assertEquals(0, noMore.defaultPageType)
        // The page's lastId is "1001", so hasLastId is true.
        assertTrue(page.hasLastId())
    }
}
