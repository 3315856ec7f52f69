package app.login.scheme

import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.login.auth.LoginHelper
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.SchemeRouter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The passlogin link a page opens to sign a user in with a user name and password. */
@RunWith(RobolectricTestRunner::class)
class PassLoginDispatcherTest {
    private val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val answers = mutableListOf<Pair<String?, String?>>()
    private val channel = object : CallbackHandler {
        override fun handleSchemeDispatchCallback(callback: String?, params: String?) {
            answers += callback to params
        }

        override fun getCurrentPageUrl(): String = ""
    }

    /**
     * Every link carries callback=cb with the caller's query appended after it, so each value must
     * already be URI-encoded.
     */
    private fun open(query: String): Boolean {
        val handled = SchemeRouter.d(page, Uri.parse("xiaoyan://passlogin?callback=cb&$query"), "inside", channel)
        shadowOf(Looper.getMainLooper()).idle()
        return handled
    }

    @Test
    fun theLinkSignsItsUserInAndTellsThePage() {
        // Encoding turns the & into %26 and the space into %20, so each value stays a single query
        // parameter.
        assertTrue(open("username=" + Uri.encode("ann&bo") + "&password=" + Uri.encode("p w")))
        assertEquals("cb", answers.first().first)
        assertEquals(0, JSONObject(answers.first().second!!).getInt("status"))
        assertEquals("passlogin" to "0", answers.last())
        assertTrue(LoginHelper.isLoggedIn())
        // the user name reaches the sign-in page whole, its "&" encoded
        assertEquals("ann&bo", LoginHelper.getAccountManager()!!.boxAccount!!.nickname)
    }

    @Test
    fun aLinkWithAnEmptyPasswordSignsNobodyIn() {
        // The link with an empty password is still reported as handled; only the final passlogin
        // answer of -1 and the signed-out state show the refusal.
        assertTrue(open("username=ann&password="))
        assertEquals("passlogin" to "-1", answers.last())
        assertFalse(LoginHelper.isLoggedIn())
    }
}
