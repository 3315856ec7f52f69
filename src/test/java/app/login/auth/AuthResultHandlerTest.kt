/*
 * Calls AuthResultHandler and AuthFailureHandler directly on a signed-in BaseActivity. It checks
 * what each server answer does to the sign-in, to the watermark in AuthManager, to the dialog
 * shown and to the result callback. The @Before step signs the test phone in first, so every case
 * starts logged in and a sign-out can be seen. The callback only records codes, so an empty list
 * means the caller was never told. The first two numbers of UserAuthModel choose the path: (0, 1)
 * lets the account go on, (1, 1) refuses it and (0, 0) asks it to sign in again.
 */
package app.login.auth

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import app.api.ApiEmptyResult
import app.auth.AuthManager
import app.model.UserAuthModel
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.xiaoyan.login.CustomLoginActivity
import com.wantalk.xiaoyan.R
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.signInWithTheTestPhone

/** What the app does with the server's answer on a new sign-in. */
@RunWith(RobolectricTestRunner::class)
class AuthResultHandlerTest {
    private val page: Activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val codes = mutableListOf<Int>()
    private val callback: (Activity, Int) -> Unit = { _, code -> codes.add(code) }

    @Before
    fun signIn() {
        signInWithTheTestPhone(page)
        assertTrue(LoginHelper.isLoggedIn())
    }

    @Test
    fun anAllowedAccountKeepsItsWatermarkAndGoesOn() {
        AuthResultHandler(callback, page, 0, Ref.ObjectRef()).invoke(UserAuthModel(0, 1, "w1"))
        assertEquals(listOf(0), codes)
        assertEquals("w1", AuthManager.INSTANCE.watermark)
        assertTrue(LoginHelper.isLoggedIn())
    }

    @Test
    fun aRefusedAccountIsSignedOutAndStops() {
        AuthResultHandler(callback, page, 0, Ref.ObjectRef()).invoke(UserAuthModel(1, 1, "w1"))
        assertTrue(codes.isEmpty())
        assertFalse(LoginHelper.isLoggedIn())
        assertEquals("", AuthManager.INSTANCE.watermark)
        assertDialogTitle(R.string.login_auth_refused_title)
    }

    @Test
    fun anAccountAskedToSignInAgainGetsTheLoginPageFromTheDialog() {
        AuthResultHandler(callback, page, 0, Ref.ObjectRef()).invoke(UserAuthModel(0, 0, "w1"))
        assertTrue(codes.isEmpty())
        assertFalse(LoginHelper.isLoggedIn())
        val dialog = assertDialogTitle(R.string.login_auth_relogin_title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The login page is checked only after the positive-button click and a looper idle, which
        // runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CustomLoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedRequestSignsOutAndReportsFailure() {
        // A failed request with code -1: the caller hears -1 and the account is signed out, with
        // no dialog step in between.
        AuthFailureHandler(callback, page, Ref.ObjectRef()).invoke(ApiEmptyResult(-1, "timeout"))
        assertEquals(listOf(-1), codes)
        assertFalse(LoginHelper.isLoggedIn())
    }

    /**
     * Reads the newest dialog Robolectric has recorded, checks that it is on screen with the given
     * title string resource, and returns it so a test can press its buttons.
     */
    private fun assertDialogTitle(title: Int): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(page.getString(title), shadowOf(dialog).title)
        return dialog
    }
}
