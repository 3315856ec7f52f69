/*
 * Drives one login request from start to finish in a Robolectric activity. The service from
 * ConnectionMonitor.instance.chatConfig() starts CustomLoginActivity, and the test then plays the
 * login page's answers by calling LoginHelper's result listener directly. A failure code reaches
 * the caller's callback at once. A success arrives only after the test phone has signed in and the
 * main looper has run until the callback fires, and it raises SyncManager.refreshCount by exactly
 * one. The listener is shared state, so the order matters: the repeated success at the end must
 * leave both the codes and the refresh count unchanged.
 */
package app.login.auth

import account.ConnectionMonitor
import androidx.fragment.app.FragmentActivity
import com.baidu.xiaoyan.login.CustomLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sync.SyncManager
import testutil.signInWithTheTestPhone
import testutil.turnMainLooperUntil

/** The app's login service: the follow-up of a sign-in runs once per request. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginServiceTest {
    @Test
    fun aSignInIsFollowedUpOncePerRequestAndAFailureGoesStraightBack() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val service = ConnectionMonitor.instance.chatConfig()
        val codes = mutableListOf<Int>()
        // The callback keeps only the result codes, so the list records both their order and how
        // many times the caller was told.
        service.startLoginActivity(page, 0, false, false, false, false, "test") { _, code -> codes += code }
        assertEquals(CustomLoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // the login page reports a failure: the caller hears it at once
        LoginHelper.getResultListener().invoke(page, -1)
        assertEquals(listOf(-1), codes)

        signInWithTheTestPhone(page)
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
        // Read after the sign-in, so that only the refresh caused by the follow-up is counted.
        val refreshes = SyncManager.refreshCount
        LoginHelper.getResultListener().invoke(page, 0)
        // after the server's check the caller hears the success
        turnMainLooperUntil { codes.size == 2 }
        assertEquals(listOf(-1, 0), codes)
        assertEquals(refreshes + 1, SyncManager.refreshCount)
        assertTrue(service.isLoggedIn)
        assertFalse(service.isBlocked(page))

        // a second success for the same request does nothing
        LoginHelper.getResultListener().invoke(page, 0)
        // Idling before and after a real pause gives a late second follow-up a chance both to be
        // posted and to run, so the unchanged lists show that it never happened.
        shadowOf(page.mainLooper).idle()
        Thread.sleep(300)
        shadowOf(page.mainLooper).idle()
        assertEquals(listOf(-1, 0), codes)
        assertEquals(refreshes + 1, SyncManager.refreshCount)
    }
}
