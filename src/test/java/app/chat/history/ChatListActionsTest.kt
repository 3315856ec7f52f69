/*
 * Drives CharacterListFragment inside a bare Robolectric FragmentActivity and checks what the
 * long-press bubble does to chat rows: pin, unpin, the refused fourth pin, a confirmed delete, a
 * failed delete and the signed-out case. Setup waits until the fragment has posted
 * ChatItemEmptyVisibilityEvent, and it records every CharacterUpdateEvent so the delete test can
 * check what was broadcast. The helpers build on one another: rows() reads the adapter's
 * ChatListItem data, rowView() brings one row on screen and returns its bound view, and
 * bubbleAction() long-presses that view and clicks a bubble button. The main looper is idled after
 * each step so that posted work runs.
 */
package app.chat.history

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.discovery2.CharacterUpdateEvent
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.home.chat.ChatItemView
import com.wantalk.xiaoyan.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil
import testutil.signInWithTheTestPhone
import testutil.views

/** Long-pressing a chat in the list: pin, unpin and delete it. */
@RunWith(RobolectricTestRunner::class)
class ChatListActionsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: CharacterListFragment
    /**
     * Filled by the bus subscriber registered in showList and emptied of listeners in
     * stopListening, so a test sees only the events posted while its own fragment was alive.
     */
    private val updates = mutableListOf<CharacterUpdateEvent>()

    @Before
    fun showList() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only the visibility-event subscriber sets this, and setup spins the main looper until it
        // is true, so no test reads rows before the fragment has posted that event.
        var bothLanded = false
        // Both subscribers are registered before the fragment is added, so an event posted during
        // commitNow is not missed.
        BdEventBus.default.register(this, ChatItemEmptyVisibilityEvent::class.java) { bothLanded = true }
        BdEventBus.default.register(this, CharacterUpdateEvent::class.java) { updates.add(it) }
        fragment = CharacterListFragment()
        // commitNow attaches the fragment synchronously, so its view exists once this line
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        turnMainLooperUntil { bothLanded }
    }

    @After
    fun stopListening() = BdEventBus.default.unregister(this)

    private fun signIn() = signInWithTheTestPhone(activity)

    /**
     * Every adapter item must carry a ChatListItem config, or the cast throws. The list is new
     * each call, but its elements are the adapter's own objects, so identity checks and isTop
     * reads see live state.
     */
    private fun rows() = fragment.getAdapter().items.map { it.config as ChatListItem }

    private fun rowView(position: Int): View {
        val list = views(fragment.requireView()).filterIsInstance<RecyclerView>().first()
        // Scrolling and then idling lays the row out. findViewHolderForAdapterPosition returns
        // null for a row that has no bound holder, and the !! below would then throw.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Long-presses the row and taps the bubble's pin (2131561382) or delete (2131559266) button. */
    private fun bubbleAction(position: Int, button: Int) {
        rowView(position).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup must already be showing after the idle, or the button lookup below would act
        // on a hidden bubble.
        assertTrue(fragment.getBubblePopup().isShowing)
        fragment.getBubbleView().findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pinsAChatUnderTheOfficialOneAndUnpinsIt() {
        signIn()
        val chat = rows()[5]
        // Row 5 must be rendered as a ChatItemView before the bubble is used on it.
        assertTrue(rowView(5) is ChatItemView)
        bubbleAction(5, 2131561382)
        // The check uses identity, not equality, so it proves that the same row object moved from
        // index 5 to index 1, just below index 0.
        turnMainLooperUntil { rows()[1] === chat }
        assertTrue(chat.isTop)

        bubbleAction(1, 2131561382)
        // The unpin is called on index 1 because that is where the pinned chat now sits.
        // Afterwards the chat must fall below index 1.
        turnMainLooperUntil { !chat.isTop }
        assertTrue(rows().indexOf(chat) > 1)
    }

    @Test
    fun aFourthPinIsRefused() {
        signIn()
        // The sublist end is exclusive, so rows 1, 2 and 3 are set pinned directly, and pinning
        // row 6 becomes the fourth pin.
        rows().subList(1, 4).forEach { it.isTop = true }
        bubbleAction(6, 2131561382)
        // The refusal shows as a toast with that string resource's text, and row 6 stays unpinned.
        assertEquals(activity.getString(2132214407), ShadowToast.getTextOfLatestToast())
        assertFalse(rows()[6].isTop)
    }

    @Test
    fun deletesAChatAfterTheUserConfirms() {
        signIn()
        val chat = rows()[3]
        bubbleAction(3, 2131559266)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        turnMainLooperUntil { chat !in rows() }
        // The removal must also post a CharacterUpdateEvent carrying the chat's id as a string and
        // false, and it must be the latest one.
        assertEquals(CharacterUpdateEvent(chat.characterId.toString(), false), updates.last())
    }

    @Test
    fun aFailedDeleteIsToldAndKeepsTheList() {
        signIn()
        val before = rows()
        // deleteBot is called directly with an id no row has. The callback throws if it is ever
        // invoked, so the failure path must not call it.
        fragment.deleteBot(999_999) { error("nothing is deleted") }
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.delete_bot_fail), ShadowToast.getTextOfLatestToast())
        // The list is compared element by element with the snapshot taken before the call, so no
        // row was added, removed or reordered.
        assertEquals(before, rows())
    }

    @Test
    fun signedOutLongPressShowsNoBubble() {
        // There is no signIn here, so the long press happens while signed out.
        rowView(2).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.getBubblePopup().isShowing)
    }
}
