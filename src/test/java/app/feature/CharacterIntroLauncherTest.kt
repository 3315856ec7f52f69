/*
 * Drives the attribute sheet that checkLoggedIn opens for a signed-in user on a BaseActivity, and
 * checks what reaches the server, the preferences, the toasts and the logged events. setUp wraps
 * the server's attribute route so every request body is recorded in sent before being passed on,
 * and the After method puts the saved route back. Each test opens the sheet with openSheet, taps
 * its views with tap, then waits on the check's Deferred before inspecting results. The boolean
 * written under PrefKeys.key() in setUp marks the sheet as still due; only an accepted save turns
 * it false.
 */
package app.feature

import android.view.View
import android.widget.TextView
import com.baidu.newapp.appframework.BaseActivity
import app.character.CharacterInfo
import app.character.dialog.RoleCardDialog
import app.prefs.AppPrefs
import app.user.attribute.GenderDialogFragment
import app.user.attribute.UserGender
import app.user.attribute.UserGeneration
import com.baidu.ubc.UBCManager
import com.google.gson.JsonObject
import com.wantalk.xiaoyan.R
import keys.PrefKeys
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.AppServer
import testutil.awaitOnMain
import testutil.signInWithTheTestPhone
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class CharacterIntroLauncherTest {

    private val path = "/api/xiaoyan/user/attribute"
    private lateinit var saved: AppServer.Endpoint
    /** What the sheet sent to the server's attribute endpoint. */
    private val sent = mutableListOf<JsonObject>()
    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        // The !! makes the test require an already registered endpoint; that saved endpoint is
        // both delegated to while the test runs and restored afterwards.
        saved = AppServer.get().endpoint(path)!!
        // The body is recorded before delegating, so a request still shows in sent even when the
        // route that serves it throws.
        AppServer.get().route(path) { params -> sent.add(params); saved.serve(params) }
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        signInWithTheTestPhone(activity)
        // Reading this key with a default of true treats an unset key as due too, which is why
        // later waits look for it turning false.
        AppPrefs.writeBoolean(PrefKeys.key(), true)
    }

    @After
    fun restore() = AppServer.get().route(path, saved)

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun openSheet(): Pair<Deferred<Boolean>, GenderDialogFragment> {
        // The check runs on the Main dispatcher, so one idle of the main looper lets it add the
        // sheet under the tag "user_attribute" and suspend; the cast throws if no such fragment
        // was added.
        val check = GlobalScope.async(Dispatchers.Main) { CharacterIntroLauncher().checkLoggedIn(activity) }
        ShadowLooper.idleMainLooper()
        return check to activity.supportFragmentManager.findFragmentByTag("user_attribute") as GenderDialogFragment
    }

    private fun GenderDialogFragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Idling after each click lets the click's posted work land before the next assertion.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Logged events build up across tests, so callers count before and after and compare the
     * difference.
     */
    private fun events(page: String, value: String) = UBCManager.getInstance().events
        .count { it.content.optString("page") == page && it.content.optString("value") == value }

    @Test
    fun sexThenAgeThenStartSavesTheAttributesAndClosesTheSheet() {
        val closes = events("age_card", "close")
        val (check, sheet) = openSheet()
        val view = sheet.requireView()
        assertEquals("下一步", view.findViewById<TextView>(R.id.button_next).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.grid_layout).visibility)

        sheet.tap(R.id.gender_default)
        // Tapping gender_default picks UserGender(1) as the sheet's current attribute.
        assertEquals(UserGender(1), sheet.state?.attribute)
        // the check mark moves to the tapped figure
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.card_badge).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.card_cover).visibility)
        // The first press of the next button moves from the figure cards to the age grid and
        // changes the button's label.
        sheet.tap(R.id.button_next)
        assertEquals(View.GONE, view.findViewById<View>(R.id.card_content_layout).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.grid_layout).visibility)
        assertEquals("开始使用", view.findViewById<TextView>(R.id.button_next).text.toString())

        sheet.tap(R.id.tag_90)
        assertEquals(UserGeneration("90后"), sheet.state?.attribute)
        // The picked age tag is drawn in color_258.
        assertEquals(activity.getColor(R.color.color_258), view.findViewById<TextView>(R.id.tag_90).currentTextColor)
        sheet.tap(R.id.button_next)

        turnMainLooperUntil { check.isCompleted }
        assertFalse(sheet.isAdded)
        // Finishing through the start button still logs one age_card close event.
        assertEquals(closes + 1, events("age_card", "close"))
        // The flag is cleared only after the save is answered, so the test turns the looper until
        // it reads false.
        turnMainLooperUntil { !AppPrefs.readBoolean(PrefKeys.key(), true) }
        // single() also asserts that exactly one request was sent.
        assertEquals(1, sent.single().get("gender").asInt)
        assertEquals("90后", sent.single().get("generation").asString)
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.toast_attributes_saved), ShadowToast.getTextOfLatestToast())

        // once per user: the next check shows nothing
        assertFalse(awaitOnMain { CharacterIntroLauncher().checkLoggedIn(activity) })
        assertNull(activity.supportFragmentManager.findFragmentByTag("user_attribute"))
    }

    @Test
    fun aSecondTapUnselectsTheAgeAndStartThenSendsNothing() {
        val (check, sheet) = openSheet()
        sheet.tap(R.id.button_next)
        sheet.tap(R.id.tag_00)
        sheet.tap(R.id.tag_00)
        assertEquals(UserGeneration(null), sheet.state?.attribute)
        sheet.tap(R.id.button_next)

        turnMainLooperUntil { check.isCompleted }
        // The pause gives a request made away from the main thread time to reach the route before
        // sent is checked for emptiness.
        Thread.sleep(200)
        assertTrue(sent.isEmpty())
        assertTrue(AppPrefs.readBoolean(PrefKeys.key(), true))
    }

    @Test
    fun closingTheSexCardReportsItAndEndsTheCheck() {
        val closes = events("sex_card", "close")
        val (check, sheet) = openSheet()
        // The close icon on the sex card ends the check with false, removes the sheet and logs one
        // sex_card close.
        sheet.tap(R.id.card_icon)
        turnMainLooperUntil { check.isCompleted }
        assertFalse(check.getCompleted())
        assertFalse(sheet.isAdded)
        assertEquals(closes + 1, events("sex_card", "close"))
    }

    @Test
    fun aRefusedSaveKeepsTheUserToPick() {
        // This route records the body and then refuses it with ERR_BAD_REQUEST, so the flag must
        // stay set and no toast may appear.
        AppServer.get().route(path) { params -> sent.add(params); throw AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "refused") }
        val (check, sheet) = openSheet()
        sheet.tap(R.id.button_next)
        sheet.tap(R.id.tag_80)
        sheet.tap(R.id.button_next)
        // Both conditions are awaited, since the check can end before the request reaches the
        // route; the pause and idle let any reply handling post its toast or flag write before the
        // asserts.
        turnMainLooperUntil { check.isCompleted && sent.isNotEmpty() }
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        // gender stays the sheet's first (2) when none is tapped
        assertEquals(2, sent.single().get("gender").asInt)
        assertTrue(AppPrefs.readBoolean(PrefKeys.key(), true))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun introPanelShowsTheRoleCard() {
        // showPanel is given a CharacterInfo parsed from a JSON object holding only an id and a
        // name; the fragment it adds under "character_intro_panel" must be a RoleCardDialog.
        val character = CharacterInfo().apply { fromJson(org.json.JSONObject("""{"characterId":"1001","characterName":"Lin Xia"}""")) }
        CharacterIntroLauncher().showPanel(activity.supportFragmentManager, character, true, null, null, null)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("character_intro_panel") is RoleCardDialog)
    }
}
