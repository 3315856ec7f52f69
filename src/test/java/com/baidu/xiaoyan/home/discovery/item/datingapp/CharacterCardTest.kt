package com.baidu.xiaoyan.home.discovery.item.datingapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.component.ComponentViewHolder
import app.flow.model.FlowItemState
import app.state2.CharacterItemState
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import discovery.DiscoveryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppDriver
import testutil.turnMainLooperUntil
import videoplayer.VideoPlayerState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CharacterCardTest {

    private lateinit var activity: FragmentActivity
    private lateinit var pages: RecyclerView

    private fun openDiscoverTab() {
        AppDriver.startServer()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoveryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        pages = fragment.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(0) != null }
    }

    private fun card(position: Int): CharacterComponentGroup {
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(position) != null }
        val card = (pages.findViewHolderForAdapterPosition(position) as ComponentViewHolder).template as CharacterComponentGroup
        // Selected once it settles on screen.
        turnMainLooperUntil { (card.stateSource().value.extendState as CharacterItemState).status == 2 }
        return card
    }

    /** The card's view as the list shows it. */
    private val CharacterComponentGroup.shown: View get() = pages.findViewHolderForAdapterPosition(itemInfo().position)!!.itemView

    private fun CharacterComponentGroup.text(id: Int) = shown.findViewById<TextView>(id).text.toString()

    @Test
    fun theFirstCharacterShowsOnItsCardAndSwipingShowsTheNext() {
        openDiscoverTab()
        val first = card(0)
        assertEquals("Lin Xia", first.text(R.id.role_name))
        assertTrue(first.text(R.id.collapsable_tv_text).startsWith("A quiet librarian"))
        assertTrue(first.entranceBtnComponent.view.isShown)
        // Its micro-motion video plays on the card's background, with the cover as placeholder.
        val player = ((first.backgroundComponent.roleMainComponent().stateSource().value as FlowItemState).extendState as VideoPlayerState)
        assertEquals(1, player.status)
        assertTrue(player.videoPlayerData!!.microMotionVideo.endsWith("/res/1001/idle.mp4"))
        assertTrue(player.videoPlayerData!!.pic.endsWith("/res/1001/cover.png"))

        pages.scrollToPosition(1)
        assertEquals("Captain Rowe", card(1).text(R.id.role_name))
    }

    @Test
    fun chatNowAddsTheCharacterToTheChatsAndOpensItsChatLink() {
        openDiscoverTab()
        val first = card(0)
        first.shown.findViewById<View>(R.id.entrance_btn_view).performClick()
        // The overlay fades out, then the card opens the character's chat link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        turnMainLooperUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals(first.model!!.wordScheme, chat.dataString)
        assertTrue(chat.dataString!!.startsWith("xiaoyan://chat/landing?params="))
        assertEquals(View.GONE, first.shown.findViewById<View>(R.id.cl_overlay).visibility)
        // The character is now one of the user's chats (the server answered the add).
        turnMainLooperUntil { first.model!!.isCollection }
        // A second tap before the page comes back opens nothing more.
        first.shown.findViewById<View>(R.id.entrance_btn_view).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }
}
