/*
 * Checks the entrance buttons of a card hosted alone through ItemHost: a voice chat tap, a work
 * chat tap and leaving the card. Each test first selects position 0 and idles the looper, then
 * taps a button. It reads the component's extend state as its toString text, which fixes both the
 * field order and the values compared.
 */
package com.baidu.xiaoyan.home.discovery.item.entrancebtn

import android.view.View
import android.widget.TextView
import app.flow.model.FlowItemState
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import com.baidu.xiaoyan.home.discovery.item.ItemHost.select
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EntranceBtnComponentTest {

    /**
     * The comparison is by text, so the state's toString must print status, scanningStatus and
     * entranceType in this order.
     */
    private fun EntranceBtnComponent.extend() = stateSource().value.extendState.toString()

    @Test
    fun tappingVoiceChatEntersVoiceChatAndCountsDownToTheDoneTip() {
        val entrance = ItemHost.attach(ItemHost.page()) { EntranceBtnComponent(it) }
        entrance.select(position = 0)
        ShadowLooper.idleMainLooper()

        entrance.view.findViewById<View>(R.id.entrance_btn_view).performClick()
        ShadowLooper.idleMainLooper()
        // The voice chat tap sets status 4 with entranceType 2 and keeps the view visible.
        assertEquals("EntranceBtnState(status=4, scanningStatus=0, entranceType=2)", entrance.extend())
        assertEquals(View.VISIBLE, entrance.view.visibility)

        // After a 3 s advance the tip text must be the done tip.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(
            entrance.view.context.getString(R.string.discovery_entrance_btn_done_tip),
            entrance.view.findViewById<TextView>(R.id.entrance_btn_tip_text).text.toString()
        )
    }

    @Test
    fun workChatTapGivesTheWorkTypeAndLeavingTheCardResetsIt() {
        val entrance = ItemHost.attach(ItemHost.page()) { EntranceBtnComponent(it) }
        entrance.select(position = 0)
        ShadowLooper.idleMainLooper()

        entrance.view.findViewById<View>(R.id.work_chat_btn).performClick()
        ShadowLooper.idleMainLooper()
        // The work chat button sets the same status 4, but with entranceType 3.
        assertEquals("EntranceBtnState(status=4, scanningStatus=0, entranceType=3)", entrance.extend())

        // Deselecting position 0 returns every field to 0.
        entrance.select(position = 0, selected = false)
        ShadowLooper.idleMainLooper()
        assertEquals("EntranceBtnState(status=0, scanningStatus=0, entranceType=0)", entrance.extend())
    }
}
