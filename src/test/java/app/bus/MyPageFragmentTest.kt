package app.bus

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.logger.ChatRepository
import app.logger.XiaoYanLogger
import app.login.auth.LoginHelper
import com.baidu.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        val line = "feedback line ${System.nanoTime()}"
        XiaoYanLogger.get().debug("MyPageFragmentTest", line)

        page.requireView().findViewById<View>(R.id.tv_my_page_feedback).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ChatRepository.lastUpload.orEmpty().contains(line))
    }
}
