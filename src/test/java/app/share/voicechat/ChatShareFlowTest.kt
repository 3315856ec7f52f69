/*
 * Walks the share flow as a user reaches it. Before each test the cloud_config store's
 * shareControl is switched on and a ShareEvent is posted on BdEventBus. After each test every
 * profile activity opened is destroyed, and the switch is turned off and announced again. The chat
 * test opens a character's chat from the list and checks the share overlay, then the title bar's
 * sheet. The profile test routes the characterProfile link and shares through the more dialog's
 * first option. The last test checks the IChatIoc provider and the video preview it opens.
 */
package app.share.voicechat

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.history.CharacterListFragment
import app.portrait.dialog.RoleCardDialog
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.chat.landing.micromotion.MicroVideoPreviewActivity
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity
import com.wantalk.xiaoyan.R
import config.ShareEvent
import kvstore.KvStoreProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil
import java.net.URLEncoder
import java.time.Duration
import testutil.signInWithTheTestPhone
import testutil.views

/** Sharing as the user reaches it: the chat page's share, and the character profile's share option. */
@RunWith(RobolectricTestRunner::class)
class ChatShareFlowTest {

    /**
     * The switch is written before the event is posted, so whatever handles the event reads the
     * new value.
     */
    @Before
    fun shareEntryOn() {
        // the server's share switch, delivered as the configuration service does
        KvStoreProvider.get("cloud_config").putString("shareControl", """{"entryEnable":"1"}""")
        BdEventBus.getDefault().post(ShareEvent())
    }

    /**
     * Controllers opened by profile, kept so that shareEntryOff can take each one through pause,
     * stop and destroy.
     */
    private val profiles = mutableListOf<ActivityController<CharacterProfileActivity>>()

    @After
    fun shareEntryOff() {
        // the event bus outlives the test: a profile leaves it when destroyed
        profiles.forEach { it.pause().stop().destroy() }
        // Setting entryEnable back to "0" and posting again leaves the store and its listeners
        // switched off for whatever runs next.
        KvStoreProvider.get("cloud_config").putString("shareControl", """{"entryEnable":"0"}""")
        BdEventBus.getDefault().post(ShareEvent())
    }

    @Test
    fun theChatPagesShareOpensTheShareOverlayWithTheServersItems() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = home.get()
        signInWithTheTestPhone(main)
        val chats = main.supportFragmentManager.fragments.filterIsInstance<CharacterListFragment>().single()
        // The list must hold more than two items before position 1, the second row, is tapped.
        turnMainLooperUntil { chats.getAdapter().items.size > 2 }
        views(chats.requireView()).filterIsInstance<RecyclerView>().first().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        turnMainLooperUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val screen = Robolectric.buildActivity(ChatLandingActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup()
        // Four seconds of main-looper time let delayed work posted by the new chat page run before
        // the page is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val chat = screen.get()

        // leaving the text chat (for the voice panel) loads the character's share config
        chat.findViewById<View>(R.id.chat_input_voice).performClick()
        // the page's share tells the app the chat's messages; the app opens its overlay once the
        // share config is in
        val pageShare = views(chat.window.decorView).filterIsInstance<TextView>().first { it.text == "Share" }
        // The tap is repeated on every turn, because a tap before the share config arrives opens
        // nothing.
        turnMainLooperUntil {
            pageShare.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            chat.findViewById<View>(R.id.voice_share_dismiss_btn) != null
        }
        val dismiss = chat.findViewById<View>(R.id.voice_share_dismiss_btn)
        // The overlay's items are the TextViews carrying a string tag, read in view-tree order.
        val items = views(dismiss.rootView).filter { it.tag is String && it is TextView }.map { it.tag }
        assertEquals(listOf("messenger_friend", "messenger_moments", "long_image", "copy_link"), items)
        // the title bar hides under the overlay; the chat has no messages yet, so the items are dimmed
        // and a tap only says what is missing
        assertEquals(View.INVISIBLE, chat.findViewById<View>(R.id.chat_landing6_topbar).visibility)
        val copyLink = views(dismiss.rootView).first { it.tag == "copy_link" }
        assertEquals(0.4f, copyLink.alpha)
        copyLink.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chat.getString(R.string.dialog_share_fail_tip), ShadowToast.getTextOfLatestToast())

        // Dismissing removes the overlay from the view tree and makes the title bar visible again.
        dismiss.performClick()
        assertNull(chat.findViewById<View>(R.id.voice_share_dismiss_btn))
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.chat_landing6_topbar).visibility)
        // the title bar's share opens the character's share sheet
        chat.findViewById<View>(R.id.shareButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // Unlike the overlay, the title bar's sheet has no long_image entry.
        assertEquals(listOf("messenger_friend", "messenger_moments", "copy_link"),
            views(sheet.window!!.decorView).filter { it.tag is String }.map { it.tag })
        // the host's account manager outlives the test: the pages stop listening when destroyed
        screen.pause().stop().destroy()
        home.pause().stop().destroy()
    }

    /**
     * Routes the characterProfile link from the application and builds the activity from the
     * intent that was started. It waits for both profile and chat data, then opens the share sheet
     * through the more dialog. The controller goes into profiles for teardown.
     */
    private fun profile(characterId: String): CharacterProfileActivity {
        val app = RuntimeEnvironment.getApplication()
        val params = JSONObject().put("characterId", characterId).put("source", "discover")
        assertTrue(SchemeRouter.route(app, "xiaoyan://characterProfile/routePage?params=" + URLEncoder.encode(params.toString(), "UTF-8")))
        val profile = Robolectric.buildActivity(CharacterProfileActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { profiles.add(it) }.get()
        turnMainLooperUntil { profile.profileData != null && profile.chatData != null }
        // the share button opens the more sheet, whose first option shares the character
        profile.findViewById<View>(R.id.nvdShare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val more = profile.supportFragmentManager.findFragmentByTag("CharacterProfileMoreDialog") as RoleCardDialog
        more.requireView().findViewById<View>(R.id.cl_first_option).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return profile
    }

    @Test
    fun theProfilesShareShowsTheCharactersLinkAndARefusalTellsWhy() {
        profile("1001")
        var panel = ShadowDialog.getLatestDialog().window!!.decorView
        val items = views(panel).filter { it.tag is String }
        assertEquals(listOf("messenger_friend", "messenger_moments", "copy_link"), items.map { it.tag })
        // Index 1 of compoundDrawables is the top drawable, so every item must show an icon above
        // its title.
        assertTrue(items.all { (it as TextView).compoundDrawables[1] != null })
        items.last().performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy link puts the character's share address on the clipboard, ending in its share path
        // and id 1001.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.endsWith("/share/character/1001"))
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        // The copy is counted as a share_name event with copy_link in ext.
        assertTrue(UBCManager.getInstance().events.any {
            it.content.optString("slot") == "share_name" && it.content.getJSONObject("ext").getString("share_name") == "copy_link"
        })

        // sharing turned off by the character's owner: the sheet shows, a tap tells the server's reason
        profile("1005")
        panel = ShadowDialog.getLatestDialog().window!!.decorView
        views(panel).first { it.tag == "copy_link" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The owner has turned sharing off for this character", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theHostContractsVideoPreviewShowsThePictureThenTheVideo() {
        val app = RuntimeEnvironment.getApplication()
        // the chat feature's host contract is the app's one ChatLandingIoc
        assertTrue(IChatIoc.Provider.getIoc() is ChatLandingIoc && IChatIoc.Provider.getIoc() === IChatIoc.get())
        // putValue with a cover picture and a video starts MicroVideoPreviewActivity straight
        // away; building it from that intent gives a player container with one child and a visible
        // bg_image.
        IChatIoc.Provider.getIoc().putValue("http://127.0.0.1/res/1001/cover.png", "http://127.0.0.1/res/1001/idle.mp4")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MicroVideoPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(MicroVideoPreviewActivity::class.java, intent).setup()
        val container = preview.get().findViewById<ViewGroup>(R.id.player_container)
        assertEquals(1, container.childCount)
        assertEquals(View.VISIBLE, preview.get().findViewById<View>(R.id.bg_image).visibility)
        // The preview is destroyed here so that it holds nothing past the test.
        preview.pause().stop().destroy()
    }
}
