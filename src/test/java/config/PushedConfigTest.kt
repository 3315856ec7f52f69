/*
 * Checks the server-pushed cloud configuration from two sides. A full launch fetches a
 * shareControl entry that turns on the chat screen's share button, and a direct
 * CloudConfigService.fetch must hand each command to its listener. Values are seeded and reset
 * through the cloud_config KvStore, and readers learn of changes over BdEventBus, so state written
 * by one test would carry into the next without the cleanup.
 */
package config

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.history.CharacterListFragment
import app.device.AppConfig2
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.net.update.v2.CloudConfigService
import com.baidu.searchbox.net.update.v2.UpdateCommands
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import com.baidu.xiaoyan.profile.chat.view.ProfileCompanionInfoView
import com.wantalk.xiaoyan.R
import kvstore.KvStoreProvider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppDriver
import testutil.IntimacyFixture
import testutil.turnMainLooperUntil
import testutil.views

/** The configuration the host fetches from the app's server once the user agreed, as the app reads it. */
@RunWith(RobolectricTestRunner::class)
class PushedConfigTest {

    @After
    fun shareEntryOff() {
        // the event bus outlives the test: the share entry goes back to its default for the next one
        KvStoreProvider.get("cloud_config").putString("shareControl", """{"entryEnable":"0"}""")
        // Posting ShareEvent tells the share entry's readers about the value just written.
        BdEventBus.getDefault().post(ShareEvent())
    }

    @Test
    fun startedFromTheLauncherTheChatsTitleBarShowsTheShareButtonTheServerTurnedOn() {
        val main = AppDriver.launch(30_000).last() as MainActivity
        // The fetch follows the launch chain, so the test waits until shareControl has been stored
        // before it opens a chat.
        turnMainLooperUntil { ConfigStore.getString("shareControl", null) != null }
        val chats = main.supportFragmentManager.fragments.filterIsInstance<CharacterListFragment>().single()
        turnMainLooperUntil { chats.getAdapter().items.size > 2 }
        // Tapping the row at position 1 starts ChatLandingActivity for a result; Robolectric only
        // records that start, so the screen is built from the recorded intent.
        views(chats.requireView()).filterIsInstance<RecyclerView>().first().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        turnMainLooperUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val chat = Robolectric.buildActivity(ChatLandingActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.shareButton).visibility)
    }

    @Test
    fun eachCommandReachesItsListenerAndTheStoredModulesReachTheirReaders() {
        val app = RuntimeEnvironment.getApplication()
        // a black list that names this device, read before the fetch
        KvStoreProvider.get("cloud_config").putString("robot",
            JSONObject().put("phoneBlackList", JSONObject().put("androidBlackDeviceModel", JSONArray().put(Build.MODEL))).toString())
        // With the device model on the stored black list, the device counts as unsupported before
        // anything is fetched.
        assertTrue(AppConfig2.isDeviceUnsupported())

        CloudConfigService.fetch(app)
        // The simcard listener's version turning to "1" is taken as the sign that the fetched
        // commands have been handed out.
        turnMainLooperUntil { UpdateCommands.collectPostData(app).versions.getString("simcard") == "1" }
        // each listener took its command and now reports its version for the next request
        val versions = UpdateCommands.collectPostData(app).versions
        assertEquals(listOf("1", "1"), listOf("oaid_ubc_statis", "screenshot_uploadubc").map { versions.getString(it) })
        // the new configuration was told to its readers: the empty black list no longer rules the device out
        assertFalse(AppConfig2.isDeviceUnsupported())
        // the pushed levels, with their texts, are what the profile's companion area shows
        IntimacyFixture.forgetLevels()
        val companion = ProfileCompanionInfoView(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertTrue(companion.bindLevel(1, "1-0"))
        assertEquals("Friends", companion.findViewById<TextView>(R.id.profile_companionship_level_text).text.toString())
    }
}
