package app.bus

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.login.auth.LoginHelper
import org.junit.Assert.assertEquals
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
}
