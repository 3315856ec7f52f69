/*
 * Builds ChatGroupLandingTopbarControllerImpl on the application context and checks the view it
 * returns through a recording TopbarListener. The share button's visibility comes from a stored
 * "shareControl" config followed by a posted ShareEvent, so shareEntry has to run before the
 * controller is created. Taps records each callback as a string in call order, which lets a single
 * assertion cover the order of several clicks.
 */
package com.baidu.xiaoyan.group.landing.topbar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chatgroup.GroupInfo
import com.baidu.xiaoyan.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.baidu.searchbox.bdeventbus.BdEventBus
import config.ShareEvent
import kvstore.KvStoreProvider
import shareentry.ShareEntryManager
import topbar.TopbarListener

/** The group chat's top bar (home-5), as the group presenter's title bar controller builds it. */
@RunWith(RobolectricTestRunner::class)
class ChatGroupLandingTopbarTest {

    /**
     * Each callback is recorded by name; the share callback also keeps the location array it was
     * given and puts its dropAtEnd flag into the recorded string.
     */
    private class Taps : TopbarListener {
        val seen = mutableListOf<String>()
        var shareAt: IntArray? = null
        override fun onInfoClick() { seen += "info" }
        override fun onShareClick(menuLocation: IntArray, dropAtEnd: Boolean) { shareAt = menuLocation; seen += "share:$dropAtEnd" }
        override fun onBackClick() { seen += "back" }
        override fun onMenuClick(menuLocation: IntArray, dropAtEnd: Boolean) { seen += "menu" }
        override fun onSubtitlesClick() { seen += "subtitles" }
        override fun onSoundClick() { seen += "sound" }
    }

    /** The host's share switch, as the configuration service delivers it. */
    private fun shareEntry(on: Boolean) {
        ShareEntryManager.entryEnabled
        // entryEnable is stored as the string "1" or "0" inside the JSON, and the posted event
        // tells listeners to read the config again.
        KvStoreProvider.get("cloud_config").putString("shareControl", "{\"entryEnable\":\"${if (on) 1 else 0}\"}")
        BdEventBus.getDefault().post(ShareEvent())
    }

    private fun controller() = ChatGroupLandingTopbarControllerImpl(RuntimeEnvironment.getApplication())

    @Test
    fun showsTheGroupAndPassesTheShareButtonsBottomLeftCorner() {
        shareEntry(true)
        val bar = controller()
        val taps = Taps()
        bar.setListener(taps)
        bar.bindModel(GroupInfo().apply { groupName = "Book Club" })
        val view = bar.getView()
        assertEquals("Book Club", view.findViewById<TextView>(R.id.name).text.toString())

        val share = view.findViewById<ImageView>(R.id.share)
        assertEquals(View.VISIBLE, share.visibility)
        // Laying the button out at 100,40 to 148,88 gives it a height of 48. The expected point is
        // therefore its on-screen x and its on-screen y plus 48, which is the bottom-left corner.
        share.layout(100, 40, 148, 88)
        val corner = IntArray(2).also { share.getLocationOnScreen(it) }
        share.performClick()
        assertArrayEquals(intArrayOf(corner[0], corner[1] + 48), taps.shareAt)
        view.findViewById<View>(R.id.back).performClick()
        view.findViewById<View>(R.id.more).performClick()
        // The more button reports through onInfoClick, so "info" comes last. Share reports
        // dropAtEnd as false.
        assertEquals(listOf("share:false", "back", "info"), taps.seen)
    }

    @Test
    fun shareIsHiddenWithoutTheHostsShareEntryAndAPauseDimsTheSwitches() {
        shareEntry(false)
        val bar = controller()
        val view = bar.getView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.share).visibility)

        // Pausing dims both the subtitles and sound switches to 0.4 alpha and also disables
        // subtitles.
        bar.topbar.setPauseState(true)
        val subtitles = view.findViewById<View>(R.id.subtitles)
        assertEquals(0.4f, subtitles.alpha)
        assertEquals(0.4f, view.findViewById<View>(R.id.sound).alpha)
        assertFalse(subtitles.isEnabled)
    }
}
