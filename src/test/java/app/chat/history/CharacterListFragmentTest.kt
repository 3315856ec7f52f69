/*
 * Tests the chat list page on a FragmentActivity against the test server. It covers the first
 * load, paging at the end, the stay event on pause, opening a chat through the registered router,
 * the saved first row shown on the next start, and the empty row. Set-up adds the fragment and
 * waits for the empty-row visibility event on the event bus; tear-down unregisters, so no test
 * hears another test's events. A second class checks how the bubble data source treats unreadable
 * presets and a blank saved preset.
 */
package app.chat.history

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.baidu.pyramid.runtime.service.ServiceManager
import router.ChatRouter
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.ubc.UBCManager
import model.BotMessage
import android.os.Looper
import com.baidu.xiaoyan.home.chat.ChatItemEmptyView
import kotlinx.coroutines.runBlocking
import listaction.ListAction
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import testutil.turnMainLooperUntil
import testutil.views

@RunWith(RobolectricTestRunner::class)
class CharacterListFragmentTest {
    private lateinit var fragment: CharacterListFragment
    private lateinit var screen: ActivityController<FragmentActivity>

    @Before
    fun showList() {
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen.get()
        // the first load and the refresh on resume have both landed once the empty row is told to show
        var bothLanded = false
        // The subscription is keyed to this test instance, which is what stopListening later
        // unregisters.
        BdEventBus.default.register(this, ChatItemEmptyVisibilityEvent::class.java) { bothLanded = true }
        fragment = CharacterListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Turning the main looper until the flag is set lets both loads finish before any test
        // reads rows.
        turnMainLooperUntil { bothLanded }
    }

    @After
    fun stopListening() = BdEventBus.default.unregister(this)

    /**
     * Depth-first search for the first RecyclerView under view. runCatching skips child groups
     * that hold none, because firstNotNullOf throws on them, and the whole call throws if none is
     * found.
     */
    private fun findList(view: View): RecyclerView =
        view as? RecyclerView ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { i ->
            view.getChildAt(i).let { if (it is ViewGroup) runCatching { findList(it) }.getOrNull() else null }
        }

    /**
     * Every item, the top one included, carries a ChatListItem config; the cast fails if any does
     * not.
     */
    private fun rows() = fragment.getAdapter().items.map { it.config as ChatListItem }

    @Test
    fun loadsTheChatsAndTheNextPageAtTheEnd() {
        assertEquals("office_character", fragment.getAdapter().items[0].name)
        // The first page gives 21 rows, the top row included.
        assertEquals(21, rows().size)
        assertTrue(UBCManager.getInstance().events.any { it.content.optString("page") == "history_list" && it.content.optString("type") == "page" })

        val list = findList(fragment.requireView())
        // Jumping to the last row and then scrolling far past it reaches the end of the list,
        // which asks for the next page; the wait ends once hasMore turns false.
        list.scrollToPosition(20)
        list.scrollBy(0, 10_000)
        turnMainLooperUntil { !fragment.hasMore }
        assertTrue(rows().size > 21)
        // Paging adds no bot twice, and below the top row the list stays in descending updateTime
        // order.
        assertEquals(rows().size, rows().map { it.botId }.toSet().size)
        assertEquals(rows().drop(1).map { it.updateTime }.sortedDescending(), rows().drop(1).map { it.updateTime })

        // Pausing the activity logs the stay event, whose start_time must be a positive number
        // held as a string.
        screen.pause()
        val stay = UBCManager.getInstance().events.last { it.id == "7554" }.content
        assertEquals("history_list", stay.getString("page"))
        assertTrue(stay.getJSONObject("ext").getString("start_time").toLong() > 0)
    }

    @Test
    fun tappingAChatOpensItThroughTheChatRouterAndClearsItsUnreadCount() {
        val opened = mutableListOf<String>()
        // Registers a router that only records each call's arguments as one string.
        ServiceManager.registerService(ChatRouter.ChatRouterProvider.SERVICE_REFERENCE) {
            object : ChatRouter {
                override fun openScheme(scheme: String, context: Context, lifecycleScope: LifecycleCoroutineScope, ignoreDialog: Boolean,
                                        source: String, dupType: String?, pageType: Int, isDuplex: Boolean) {
                    opened.add("$scheme $source $pageType $ignoreDialog $isDuplex")
                }
            }
        }
        // Takes the first row with unread messages; if none has any, indexOfFirst gives -1 and the
        // next line fails.
        val position = rows().indexOfFirst { it.unreadMsgNum > 0 }
        val chat = rows()[position]
        val list = findList(fragment.requireView())
        list.scrollToPosition(position)
        // Idling lets the scrolled-to row be laid out, so its view holder exists.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The tap opens the row's scheme with source chat_list, plus the page type and the two
        // false flags the router expects.
        assertEquals(listOf("${chat.scheme} chat_list 2025 false false"), opened)
        // The same row object is changed in place, so its unread count reads 0 after the tap.
        assertEquals(0, chat.unreadMsgNum)
        assertTrue(UBCManager.getInstance().events.any { it.content.optString("value") == "gotochat" })
    }

    @Test
    fun showsTheSavedFirstRowAtOnceOnTheNextStart() {
        val prefs = BubbleDataSource.prefs
        // The preset may be written after set-up, so the test waits for the key before comparing
        // it with the first item's JSON.
        turnMainLooperUntil { prefs.getString("sp_chat_list_local_preset", null) != null }
        assertEquals(fragment.getAdapter().items[0].toJson().toString(), prefs.getString("sp_chat_list_local_preset", null))

        val next = CharacterListFragment()
        // commitNow swaps in the new fragment synchronously, and its list already holds the saved
        // row and the empty row before any load.
        fragment.parentFragmentManager.beginTransaction().replace(android.R.id.content, next).commitNow()
        assertEquals(listOf("office_character", "empty_character"), next.getAdapter().items.map { it.name })
        assertEquals("Assistant", (next.getAdapter().items[0].config as ChatListItem).characterName)
    }

    @Test
    fun emptyRowLeadsToDiscover() {
        var toDiscover = 0
        // pendingAction is what a click on the empty row runs.
        fragment.pendingAction = { toDiscover++ }
        // Setting the data to just the top row, with false, appends the empty row after it.
        fragment.dispatch(ListAction.SetData(fragment.getAdapter().items.take(1), false))
        assertEquals(listOf("office_character", "empty_character"), fragment.getAdapter().items.map { it.name })
        shadowOf(Looper.getMainLooper()).idle()
        // views lists every view under the root, and exactly one empty view must be among them.
        val empty = views(fragment.requireView()).filterIsInstance<ChatItemEmptyView>().single()
        empty.findViewById<View>(2131561354).performClick()
        // One click runs pendingAction once and logs a gotodiscover click event.
        assertEquals(1, toDiscover)
        assertTrue(UBCManager.getInstance().events.any { it.content.optString("value") == "gotodiscover" && it.content.optString("type") == "click" })
    }
}

@RunWith(RobolectricTestRunner::class)
class ChatPresetRulesTest {
    @Test
    fun unreadablePresetsGiveNoRowsAndABlankPrefFallsBackToTheAsset() {
        // The data source is built with a LastTimeParams lambda that returns null, so only
        // parseBubble is exercised here.
        val source = BubbleDataSource { LastTimeParams { null } }
        // Empty, non-JSON and unknown-layout inputs all give code 1.
        assertEquals(1, source.parseBubble("").code)
        assertEquals(1, source.parseBubble("not json").code)
        assertEquals(1, source.parseBubble("{\"layout\":\"unknown\"}").code)

        // A saved preset made only of whitespace counts as blank, so resolvePreset falls back to
        // the bundled asset, whose layout is office_character.
        BubbleDataSource.prefs.putString("sp_chat_list_local_preset", " ")
        runBlocking { ChatPresetRepository.resolvePreset(RuntimeEnvironment.getApplication()) }
        assertEquals("office_character", JSONObject(BubbleDataSource.defaultJson!!).getString("layout"))
    }
}
