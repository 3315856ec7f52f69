package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bgm2.BgmState
import app.component.ComponentViewHolder
import app.discovery.media.CarouselGroupChatComponent
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import discovery.DiscoveryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import speech.TtsSpeechController
import start.AppDriver
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class GroupChatCardTest {

    private fun openFirstGroupCard(): GroupChatComponentGroup {
        AppDriver.startServer()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoveryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pages: RecyclerView = fragment.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        turnMainLooperUntil { pages.childCount > 0 }
        val card = (pages.findViewHolderForAdapterPosition(0) as ComponentViewHolder).template as GroupChatComponentGroup
        turnMainLooperUntil { card.currentState().status == 2 }
        return card
    }

    @Test
    fun theFeedsGroupChatCardShowsItsGroupAndTakesItsVoiceAndMusicWhenSelected() {
        val card = openFirstGroupCard()
        // The first group chat of the feed: its name, and its last message under the hint.
        assertEquals("Book Club", card.rootView.findViewById<TextView>(R.id.role_name).text.toString())
        val brief = card.roleBriefComponent.briefView.findViewById<TextView>(R.id.collapsable_tv_text)
        assertTrue(brief.text.toString(), brief.text.startsWith("看看我们在聊什么：Lin Xia: "))
        // Selected: the group's voice is the TTS engine's current speaker, its music is bound.
        val tts = ServiceManager.getService<TtsSpeechController>(TtsSpeechController.reference())
        turnMainLooperUntil { tts.engine?.character == "group_2001" }
        val bgm = card.bgmComponent.stateSource().value.extendState as BgmState
        assertEquals("2001", bgm.characterId)
        assertTrue(bgm.dataSource.endsWith("/res/group/2001/bgm.mp3"))
        // Its members' carousel loops the three members.
        val carousel = (card.backgroundComponent as CarouselGroupChatComponent).roleMainComponent().getView()
        assertEquals(View.VISIBLE, carousel.visibility)
        val ext = UBCManager.getInstance().events.map { it.content }.last { it.has("ext") && it.getJSONObject("ext").has("groupchat_id") }
        assertEquals("2001", ext.getJSONObject("ext").getString("groupchat_id"))
    }
}
