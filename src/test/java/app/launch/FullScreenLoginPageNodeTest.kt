/*
 * Runs FullScreenLoginPageNode while signed out: it starts CustomLoginActivity and suspends until
 * the user signs in on that page, then returns LoginSuccess(null) with the login page as its
 * curContext. Once signed in, a new node succeeds at once without opening a page. The second test
 * checks that the login intent starts a fresh task with nothing behind it.
 */
package app.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.baidu.xiaoyan.login.CustomLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.LoginResult
import start.AppDriver
import testutil.awaitOnMain
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class FullScreenLoginPageNodeTest {

    @Test
    fun opensTheLoginPageWhenSignedOutAndSucceedsOnceTheUserSignsIn() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val node = FullScreenLoginPageNode()
        var result: Any? = null
        // Launching on Main and idling once lets run start the login page and suspend there.
        CoroutineScope(Dispatchers.Main).launch { result = node.run(host, null) }
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CustomLoginActivity::class.java.name, intent.component!!.className)
        // The default here is true, so the assert passes only if the intent sets the extra to
        // false.
        assertFalse(intent.getBooleanExtra("back_to_last_page", true))
        val page = Robolectric.buildActivity(CustomLoginActivity::class.java, intent).setup().get()
        // A null result shows run is still suspended while the login page is open.
        assertNull(result)
        AppDriver.signIn(page)
        // Signing in resumes run on the main looper, so the test turns it until a result arrives.
        turnMainLooperUntil { result != null }
        assertEquals(LoginResult.LoginSuccess(null), result)
        assertSame(page, node.curContext)

        // Signed in now: a second gate succeeds at once and opens no page.
        assertEquals(LoginResult.LoginSuccess(null), awaitOnMain { FullScreenLoginPageNode().run(host, null) })
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun theLoginPageAtLaunchStartsAFreshTaskWithNoScreenBehindIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CoroutineScope(Dispatchers.Main).launch { FullScreenLoginPageNode().run(host, null) }
        shadowOf(Looper.getMainLooper()).idle()

        // Masking with both flags and comparing to both requires each to be set; other flags may
        // be present.
        val freshTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(freshTask, shadowOf(host).nextStartedActivity.flags and freshTask)
    }
}
