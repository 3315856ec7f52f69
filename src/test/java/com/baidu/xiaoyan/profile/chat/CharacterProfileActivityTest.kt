/*
 * Opens CharacterProfileActivity the way a link does: openByLink routes a scheme URL through
 * SchemeRouter, takes the started intent and builds the activity from it. Each controller is
 * recorded so the @After hook can pause, stop and destroy it. Tests wait with turnMainLooperUntil
 * for profileData and chatData, which the activity fills from server responses, then find views by
 * id or by walking the view tree with views(). They cover layout by source, the blank-id error,
 * the chat round trip, follow and unfollow, the share config, and the album and picture-browser
 * flows.
 */
package com.baidu.xiaoyan.profile.chat

import android.content.Intent
import android.Manifest
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.portrait.dialog.IntimacyFaqDialog
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import com.baidu.xiaoyan.profile.chat.album.IntimacyAlbumItemView
import com.baidu.xiaoyan.profile.chat.album.daily.DailyAlbumItemView
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import android.view.View
import android.widget.TextView
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.CommonErrorView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil
import java.net.URLEncoder
import testutil.signInWithTheTestPhone
import testutil.views

/** The character profile as the app opens it: the host routes the profile link to its dispatcher. */
@RunWith(RobolectricTestRunner::class)
class CharacterProfileActivityTest {
    private val opened = mutableListOf<ActivityController<CharacterProfileActivity>>()

    // the event bus outlives the test: the profile leaves it when destroyed
    @After
    fun closeProfiles() = opened.forEach { it.pause().stop().destroy() }

    private fun openByLink(characterId: String, source: String): CharacterProfileActivity {
        // ext is a JSON string nested as a string value; the whole params object is URL-encoded
        // because it holds braces and quotes.
        val params = JSONObject().put("characterId", characterId).put("source", source).put("ext", "{\"pos\":2}")
        val app = RuntimeEnvironment.getApplication()
        // route returns true only when a handler accepted the link, so a link that no handler
        // takes fails here.
        assertTrue(SchemeRouter.route(app, "xiaoyan://characterProfile/routePage?params=" + URLEncoder.encode(params.toString(), "UTF-8")))
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(CharacterProfileActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume; the controller is kept for
        // teardown.
        return Robolectric.buildActivity(CharacterProfileActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    @Test
    fun theProfileLinkOpensTheProfileWhichLoadsTheCharacterFromTheServer() {
        val profile = openByLink("1001", "discover")
        val loading = profile.findViewById<View>(R.id.loadingContainer)
        // turnMainLooperUntil keeps running the main looper until the data has arrived.
        turnMainLooperUntil { profile.profileData != null }
        assertEquals("Lin Xia", profile.findViewById<TextView>(R.id.nvdTitle).text.toString())
        assertEquals(View.GONE, loading.visibility)
        // from the discover list the bottom buttons show, and the list keeps clear of them
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.cl_bottom_buttons_root).visibility)
        val list = profile.findViewById<View>(R.id.role_card_detail_all)
        // With the bottom buttons showing, the list's bottom margin equals dimens_85dp, so the
        // buttons do not cover its end.
        assertEquals(profile.resources.getDimensionPixelOffset(R.dimen.dimens_85dp), (list.layoutParams as android.view.ViewGroup.MarginLayoutParams).bottomMargin)
        // the header row shows the name and the chat count
        val names = mutableListOf<String>()
        // collect walks the list's view tree depth first and gathers every TextView's text,
        // wherever the header row puts the name.
        fun collect(v: View) {
            if (v is TextView) names.add(v.text.toString())
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(list)
        assertTrue(names.contains("Lin Xia"))
    }

    @Test
    fun aBlankIdShowsTheErrorAtOnceAndOtherSourcesHideTheButtons() {
        // With a blank id the error shows without any waiting, and the "chat" source hides the
        // bottom buttons.
        val profile = openByLink("", "chat")
        val loading = profile.findViewById<android.view.ViewGroup>(R.id.loadingContainer)
        assertEquals(View.VISIBLE, loading.visibility)
        // The error view is the second child of the loading container's first child; a change to
        // that tree breaks these casts.
        val error = (loading.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as CommonErrorView
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.cl_bottom_buttons_root).visibility)
        assertFalse(profile.profileData != null)
    }

    /**
     * loaded waits for both the profile and the chat data, which the later tests read.
     */
    private fun loaded(characterId: String, source: String = "discover"): CharacterProfileActivity =
        openByLink(characterId, source).also { p -> turnMainLooperUntil { p.profileData != null && p.chatData != null } }

    @Test
    fun startChattingOpensTheCharactersChatWhoseNameOpensTheProfileAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val profile = loaded("1003")
        // The user is signed in before btn_feedback is pressed, and the chat screen then opens for
        // a result.
        signInWithTheTestPhone(profile)
        profile.findViewById<View>(R.id.btn_feedback).performClick()
        // The chat screen starts asynchronously, so the looper is turned until an activity for
        // result has been started.
        turnMainLooperUntil { shadowOf(profile).peekNextStartedActivityForResult() != null }
        val chatIntent = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals("character_profile", chatIntent.getStringExtra("source"))
        val chat = Robolectric.buildActivity(ChatLandingActivity::class.java, chatIntent).setup()
        // The title id comes from a different R class; tapping it opens the profile again for
        // character 1003 with source "chat".
        chat.get().findViewById<View>(com.wantalk.xiaoyan.R.id.title).performClick()
        val again = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CharacterProfileActivity::class.java.name, again.component!!.className)
        assertEquals("1003", again.getStringExtra("characterId"))
        assertEquals("chat", again.getStringExtra("source"))
        // The chat controller is not in opened, so it is torn down here.
        chat.pause().stop().destroy()
    }

    @Test
    fun followingAndUnfollowingGoThroughTheServer() {
        val profile = loaded("1004")
        // The follow view is searched across the whole decor view rather than the content view.
        val follow = views(profile.window.decorView).first { it.id == R.id.adore_text_view }
        turnMainLooperUntil { follow.visibility == View.VISIBLE }
        follow.performClick()
        val adored = views(profile.window.decorView).first { it.id == R.id.ivAdored }
        turnMainLooperUntil { adored.visibility == View.VISIBLE }
        // Once the follow goes through, the followed mark shows and the follow text hides.
        assertEquals(View.GONE, follow.visibility)
        // A UBC event with page "rolecard" and value "adore" is logged for the follow.
        assertTrue(UBCManager.getInstance().events.any { it.content.optString("page") == "rolecard" && it.content.optString("value") == "adore" })
        // the followed mark opens the unfollow menu
        adored.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = views(profile.window.decorView).filterIsInstance<CommonMenuView>().single()
        (views(menu).filterIsInstance<TextView>().first { it.text == profile.getString(R.string.cancel_adore) }.parent as View).performClick()
        // Unfollowing brings the follow text back.
        turnMainLooperUntil { follow.visibility == View.VISIBLE }
    }

    @Test
    fun theShareConfigIsReadAndARefusalTurnsSharingOff() {
        val shareable = loaded("1001").chatData!!
        assertTrue(shareable.shareEnabled)
        // items holds the share channels as a JSON array, in server order.
        assertEquals("[\"messenger_friend\",\"messenger_moments\",\"long_image\",\"copy_link\"]", shareable.items.toString())
        // For character 1005 sharing is refused: shareEnabled is false and desc carries the reason
        // text.
        val refused = loaded("1005").chatData!!
        assertFalse(refused.shareEnabled)
        assertEquals("The owner has turned sharing off for this character", refused.desc)
    }

    @Test
    fun aLockedAlbumExplainsIntimacyAndADailyPictureIsCountedAndOpensInTheBrowserWhichSavesIt() {
        val profile = loaded("1002")
        val list = profile.findViewById<RecyclerView>(R.id.role_card_detail_all)
        // Exact measure and layout make the RecyclerView bind and lay out its items; the tall
        // height lets the album rows below the header become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val albums = views(list).filterIsInstance<IntimacyAlbumItemView>()
        // Character 1002 has its first album unlocked and its second locked.
        assertEquals(listOf(true, false), albums.map { it.unlocked })
        albums[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A locked album opens IntimacyFaqDialog under the "CharacterProfileIntimacyIntroPanel"
        // tag.
        assertTrue(profile.supportFragmentManager.findFragmentByTag("CharacterProfileIntimacyIntroPanel") is IntimacyFaqDialog)
        // The second daily item logs the album event and starts the picture browser, built next
        // from that intent.
        views(list).filterIsInstance<DailyAlbumItemView>()[1].performClick()
        assertTrue(UBCManager.getInstance().events.any { it.content.optString("page") == "rolecard" && it.content.optString("value") == "album" })
        // the picture, which the server serves, opens in the picture browser, whose Save keeps it in the album
        val browser = Robolectric.buildActivity(LightPictureBrowseActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        (views(browser.window.decorView).filterIsInstance<TextView>().first { it.text == browser.getString(com.baidu.searchbox.R.string.picture_action_save) }.parent.parent as View).performClick()
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(browser.getString(com.baidu.searchbox.R.string.save_success), ShadowToast.getTextOfLatestToast())
        // Saving makes exactly one MediaStore insert, with MIME type "image/png".
        assertEquals("image/png", shadowOf(browser.contentResolver).insertStatements.single().contentValues.getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE))
    }
}
