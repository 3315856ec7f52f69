/*
 * Drives the My page on a FragmentActivity. It signs in with the test phone, waits for the login
 * to land, and checks three things: the header, the feedback row's log upload, and the path from
 * the settings tip's popup through logout and sign-in. Each test builds its own activity and adds
 * the fragment with commitNow, so the view exists at once. Idling the main looper lets posted
 * updates land before the assertions.
 */
package app.bus

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.logger.LogUploadReceiver
import app.logger.XiaoYanLogger
import app.login.auth.LoginHelper
import com.baidu.xiaoyan.R
import android.content.Intent
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.login.CustomLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppDriver
import testutil.signInWithTheTestPhone
import testutil.turnMainLooperUntil

/** The "My" page's header: the signed-in user's profile, and a dash once the user logs out. */
@RunWith(RobolectricTestRunner::class)
class MyPageFragmentTest {

    @Test
    fun theHeaderShowsTheSignedInUsersNicknameAndADashAfterLogout() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        signInWithTheTestPhone(activity)
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
        // The expected name is read from the account itself, so the test does not depend on which
        // nickname the server holds.
        val nickname = LoginHelper.getAccountManager()!!.boxAccount!!.nickname

        val page = MyPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(nickname, page.headerView!!.nickname!!.text.toString())

        LoginHelper.logoutAndClear(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("-", page.headerView!!.nickname!!.text.toString())
    }

    @Test
    fun theFeedbackRowUploadsTheLinesTheAppLogged() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MyPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // System.nanoTime makes the line unique, so an earlier upload cannot satisfy the check.
        val line = "feedback line ${System.nanoTime()}"
        XiaoYanLogger.get().debug("MyPageFragmentTest", line)

        page.requireView().findViewById<View>(R.id.tv_my_page_feedback).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // orEmpty turns a missing upload into a failed contains check instead of a crash.
        assertTrue(LogUploadReceiver.lastUpload.orEmpty().contains(line))
    }

    @Test
    fun theTipPopupsLogoutSignsBackInOnTheLoginPageAndReopensTheMainPageOnDiscover() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        signInWithTheTestPhone(activity)
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
        val page = MyPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        page.requireView().findViewById<View>(R.id.img_my_page_setting_tip).performClick()
        // The popup lives in its own window outside the activity's view tree, so the test reaches
        // the root view of every attached window through the platform's WindowManagerGlobal by
        // reflection.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getMethod("getWindowViews").invoke(global) as List<View>
        // firstNotNullOf throws if no window holds the logout button, which fails the test.
        windows.firstNotNullOf { it.findViewById<View>(R.id.my_page_popup_logout) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, LoginHelper.isLoggedIn())

        // nextStartedActivity removes and returns the oldest recorded start, here the login page
        // opened after logout.
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(CustomLoginActivity::class.java.name, login.component!!.className)
        val loginPage = Robolectric.buildActivity(CustomLoginActivity::class.java, login).setup().get()
        AppDriver.signIn(loginPage)
        val started = ArrayList<Intent>()
        // Each turn drains at most one started intent into the list until the login page finishes,
        // so every start during sign-in is kept.
        turnMainLooperUntil { shadowOf(activity).nextStartedActivity?.let { started.add(it) }; loginPage.isFinishing }
        // single fails if the main page was started zero times or more than once.
        val main = started.single { it.component!!.className == MainActivity::class.java.name }
        assertEquals("discover", main.getStringExtra("current_tab"))
        // The flags must equal exactly this pair, so the main page opens as a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
    }
}
