/*
 * Opens the Book Club group chat, groupId 2001, from its link before each test. The tests then
 * check what reaches the group web page, the member image view and the reported events. page()
 * reaches the GroupChatWebPage through the presenter's chat view and is null until the page
 * exists, which is why the waits use safe calls. Most waits are turnMainLooperUntil loops on the
 * page's landingInfo, because the group info and the page both arrive asynchronously. open() can
 * also start a screen for another group, which the last test uses to reach the failure toast.
 */
package com.baidu.xiaoyan.home.chat

import android.Manifest
import android.net.Uri
import com.baidu.newapp.browser.landing.BrowserActivity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.baidu.searchbox.ng.browser.NgBrowserContainer
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.group.landing.browser.ChatGroupLandingBrowserControllerImpl
import com.baidu.xiaoyan.group.landing.presenter.ChatGroupCharacterSwitchView
import com.facebook.drawee.view.SimpleDraweeView
import host.ModelCacheManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.GroupChatWebPage
import testutil.turnMainLooperUntil
import testutil.views
import testutil.openTheGroupFromItsLink
import testutil.signInWithTheTestPhone

/** The group chat screen (home-2/3/5), opened by the group route as the Discover group cards link it. */
@RunWith(RobolectricTestRunner::class)
class ChatGroupLandingScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<ChatGroupLandingActivity>

    @Before
    fun openTheBookClubFromItsLink() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signInWithTheTestPhone(app)
        shadowOf(Looper.getMainLooper()).idle()
        screen = open("{\"groupId\":\"2001\",\"groupName\":\"Book Club\"}")
    }

    /**
     * openTheGroupFromItsLink takes the card JSON and returns the started screen's controller.
     */
    private fun open(card: String) = openTheGroupFromItsLink(app, card)

    private val presenter get() = screen.get().presenter

    /**
     * The chat view's element is cast to NgBrowserContainer to reach its group page.
     */
    private fun page(): GroupChatWebPage? = (presenter.getChatView().elementSelector() as NgBrowserContainer).groupPage()

    /** The images the member switch view was given (its two views' requests). */
    private fun shownImage(): String {
        val switch = presenter.characterSwitchView as ChatGroupCharacterSwitchView
        // Both children's controller descriptions are joined, so a contains check finds an image
        // in whichever child it was loaded. An unset controller prints as "null".
        return (0 until switch.childCount).joinToString { (switch.getChildAt(it) as SimpleDraweeView).controller.toString() }
    }

    @Test
    fun theGroupsInfoLoadsAndThePageGetsItOnceBothAreReady() {
        assertEquals("Book Club", screen.get().findViewById<TextView>(R.id.name).text.toString())
        // the server's group info (its bot and members) reaches the page with the user and the chat mode
        turnMainLooperUntil { page()?.landingInfo?.optString("botId") == "102001" }
        val info = page()!!.landingInfo!!
        assertEquals("2001", info.getJSONObject("group").getString("groupId"))
        assertTrue(info.getJSONObject("userInfo").getBoolean("isLogin"))
        assertEquals("normal", info.getString("chatMode"))
        // The three members in charactersInfo match the three ids 1001, 1003 and 1004 that the
        // more-button test finds in the report.
        assertEquals(3, info.getJSONObject("groupInfo").getJSONArray("charactersInfo").length())
        assertTrue(page()!!.lines().last().startsWith("Members: "))
        // the first member (priority 1) speaks first: its picture shows
        turnMainLooperUntil { shownImage().contains("/res/") }

        screen.pause().stop().destroy()
        // the page the next group chat opens with is kept ready
        assertTrue(ModelCacheManager.preloadedUrl!!.endsWith("/app/group-chat"))
    }

    @Test
    fun theSpeakerIsTheOneTheGroupNamesElseTheLowestPriority() {
        turnMainLooperUntil { page()?.landingInfo?.optString("botId") == "102001" }
        fun member(id: String, priority: Int?) = JSONObject().put("characterId", id).put("characterName", "M$id")
            .put("appearance", JSONObject().put("type", 1).put("imageUrl", "https://img.example/$id.png"))
            .also { if (priority != null) it.put("priority", priority) }
        // The members are 4 with priority 3, 5 and 6 with priority 1, and 7 with no priority. The
        // lowest priority wins, and of the tie 5 comes first in the list, so 5 is shown.
        val members = JSONArray().put(member("4", 3)).put(member("5", 1)).put(member("6", 1)).put(member("7", null))
        val group = JSONObject().put("groupId", "2001").put("groupName", "Book Club").put("charactersInfo", members)
        presenter.updateCharacterFromJson(group.toString())
        turnMainLooperUntil { shownImage().contains("img.example/5.png") }
        // Adding ext.data.characterId 7 names the speaker outright, so member 7 shows even though
        // it has no priority.
        presenter.updateCharacterFromJson(group.put("ext", JSONObject().put("data", JSONObject().put("characterId", "7"))).toString())
        turnMainLooperUntil { shownImage().contains("img.example/7.png") }
    }

    @Test
    fun theMoreButtonOpensTheGroupsDetailPage() {
        // The wait also needs the loading view gone, so the tap reaches a screen that has finished
        // loading.
        turnMainLooperUntil { page()?.landingInfo?.optString("botId") == "102001" && !presenter.isLoadingShowing() }
        screen.get().findViewById<View>(R.id.more).performClick()
        // the group's "newbrowse" link opens the app's web page on the group's detail address
        val opened = shadowOf(screen.get()).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened.component!!.className)
        // The browser gets its url inside a "params" bundle, and the group id and source travel as
        // query parameters of that url.
        val url = Uri.parse(opened.getBundleExtra("params")!!.getString("url"))
        assertEquals("2001", url.getQueryParameter("groupId"))
        assertEquals("groupchat", url.getQueryParameter("source"))
        // the click is reported with the group's members, count, type and name
        val ext = UBCManager.getInstance().events.last { it.content.optString("slot") == "group_info" }.content.getJSONObject("ext")
        // Member ids are joined with underscores in the order the group lists them, and
        // character_num is their count, 3.
        assertEquals("1001_1003_1004", ext.getString("character_id"))
        assertEquals(3, ext.getInt("character_num"))
        assertEquals(1, ext.getInt("groupchat_type"))
        assertEquals("Book Club", ext.getString("group_name"))
    }

    @Test
    fun aMessageIsAnsweredByTheGroupAndOneThatBreaksTheRulesShowsTheBanTip() {
        turnMainLooperUntil { page()?.landingInfo != null && !presenter.isLoadingShowing() }
        val root = screen.get().window.decorView as ViewGroup
        // The input is found as the window's only EditText and looked up again on each call.
        fun edit() = views(root).filterIsInstance<EditText>().single()
        val send = screen.get().findViewById<TextView>(R.id.chat_input_send)
        edit().setText("hello everyone")
        send.performClick()
        turnMainLooperUntil { page()!!.lines().any { it.contains("heard the group say \"hello everyone\"") } }
        assertTrue(page()!!.lines().contains("Me: hello everyone"))

        // Before the second send, the first answer must be complete: either send is enabled again
        // or the field has been cleared.
        turnMainLooperUntil { send.isEnabled || edit().text.isEmpty() }
        edit().setText("this is forbidden")
        send.performClick()
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.chat_group_ban_tips) }
        // The refused text reaches no line of the page; only the toast tells of it.
        assertTrue(page()!!.lines().none { it.contains("forbidden") })
    }

    @Test
    fun thePagesTypingBridgeTellsThePageTheUserIsTyping() {
        turnMainLooperUntil { page()?.landingInfo != null }
        (presenter.getChatView() as ChatGroupLandingBrowserControllerImpl).userTypingBridge!!.notifyUserTyping()
        assertTrue(page()!!.userTyping)
    }

    @Test
    fun aGroupTheServerDoesNotHoldSaysItsInfoCouldNotLoad() {
        // Resetting toasts first stops an earlier toast from satisfying the wait below.
        ShadowToast.reset()
        open("{\"groupId\":\"2999\",\"groupName\":\"Nobody\"}")
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.chat_landing_detail_fail) }
    }
}
