/*
 * Signs a test-phone account in, has the test server refuse or allow it, and opens the voice chat
 * link through the chat router on a bare activity. It reads the outcome from the intents that
 * activity started. Server checks run in signInAndCheck, and their result codes collect in checks.
 */
package voice.scheme

import android.Manifest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.login.auth.LoginHelper
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.ChatRouter
import start.AppDriver
import testutil.signInWithTheTestPhone
import testutil.turnMainLooperUntil

/** The voice chat route's account check: an account the server's check after sign-in refused opens no chat. */
@RunWith(RobolectricTestRunner::class)
class AccountBlackListTest {
    private val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Result codes from performLoginForActivity, in arrival order; a refused check may add none.
     */
    private val checks = mutableListOf<Int>()

    private fun signInAndCheck() {
        signInWithTheTestPhone(page)
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
        val before = checks.size
        LoginHelper.performLoginForActivity(page, 0) { _, code -> checks += code }
        // Either outcome ends the wait: an allowed check adds a code, and a refused one signs the
        // account out.
        turnMainLooperUntil { checks.size > before || !LoginHelper.isLoggedIn() }
    }

    private fun openTheVoiceChat() {
        ChatRouter.ChatRouterProvider.instance.router()!!.openScheme(
            "xiaoyan://chat/landing?characterId=1003", page, page.lifecycleScope, source = "feed", pageType = 0,
        )
        shadowOf(page.mainLooper).idle()
    }

    @Test
    fun aRefusedAccountSignedInAgainOpensNoVoiceChatUntilTheServerAllowsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signInWithTheTestPhone(page)
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
        val server = AppDriver.startServer()
        // Needs the session from the sign-in just above; this id is the key the server blocks by.
        val uk = LoginHelper.getAccountManager()!!.boxAccount!!.uk
        server.setAccountBlocked(uk, true)
        signInAndCheck()
        // the server's refusal signs the account out at once
        assertEquals(false, LoginHelper.isLoggedIn())

        signInWithTheTestPhone(page)
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
        // This sign-in runs no server check, so the earlier refusal must still be in force for the
        // route to open nothing.
        openTheVoiceChat()
        assertNull(shadowOf(page).nextStartedActivity)

        server.setAccountBlocked(uk, false)
        signInAndCheck()
        // The assert holds only if the refused round added no code and the allowed round added 0,
        // so the list is exactly [0].
        assertEquals(listOf(0), checks)
        openTheVoiceChat()
        // The launch may come later than a single idle; peek leaves the intent in place for the
        // assert below to take.
        turnMainLooperUntil { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(ChatLandingActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
