/*
 * Sends push SDK broadcasts to the app's own package and idles the main looper so the receiver has
 * run before each check. bind sends a bind result with a given error code. The first test shows
 * that a bind stores a session in AppStateManager only when it succeeds and a user is signed in.
 * The second sends a notification click whose custom content carries a scheme, follows it through
 * the dispatch activity to the profile page, and checks the query parameters that mark the link as
 * from push; content that is not JSON starts nothing.
 */
package com.baidu.xiaoyan.push.core

import android.app.Activity
import android.content.Intent
import app.login.auth.LoginHelper
import appstate.AppStateManager
import com.baidu.xiaoyan.scheme.helper.NewAppSchemeDispatchActivity
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity
import com.baidu.android.pushservice.PushMessageReceiver as SdkReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testutil.signInWithTheTestPhone

@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun bind(errorCode: Int) {
        // setPackage limits delivery to this app; the error code travels as an int in "error_msg".
        app.sendBroadcast(Intent(SdkReceiver.ACTION_RECEIVE).setPackage(app.packageName)
            .putExtra("method", SdkReceiver.METHOD_BIND).putExtra("error_msg", errorCode))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun bindStoresTheSignedInSessionOnlyWhenItSucceeded() {
        // AppStateManager is a shared instance, so the logged-out state is set explicitly first.
        AppStateManager.getInstance().setLoggedIn(false, "")
        // A successful bind with nobody signed in leaves the app logged out.
        bind(0)
        assertFalse(AppStateManager.getInstance().isLoggedIn)

        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        signInWithTheTestPhone(page)
        // A non-zero code stores nothing even with a user signed in.
        bind(10002)
        assertFalse(AppStateManager.getInstance().isLoggedIn)
        bind(0)
        assertTrue(AppStateManager.getInstance().isLoggedIn)
        // The stored bduss is taken from the signed-in account.
        assertEquals(LoginHelper.getAccountManager()!!.boxAccount!!.getBduss(), AppStateManager.getInstance().bduss)
    }

    @Test
    fun clickedNotificationOpensItsSchemeMarkedAsFromPush() {
        // The scheme carries source=feed and an encoded empty params object.
        val schema = "xiaoyan://characterProfile/routePage?source=feed&params=%7B%7D"
        app.sendBroadcast(Intent(SdkReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.packageName)
            .putExtra("extra_extra_custom_content", "{\"schema\":\"$schema\"}"))
        ShadowLooper.idleMainLooper()
        // the app's dispatch screen opens the profile link on the profile page; the link is marked as from push
        val dispatch = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(NewAppSchemeDispatchActivity::class.java, dispatch).setup()
        assertEquals(CharacterProfileActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The intent sent to the dispatch screen carries the rewritten link: source becomes
        // "push", the old source moves to origin_source, frameExt is added and params decodes back
        // to "{}".
        val opened = dispatch.data!!
        assertEquals("push", opened.getQueryParameter("source"))
        assertEquals("feed", opened.getQueryParameter("origin_source"))
        assertEquals("{\"source\":\"push\"}", opened.getQueryParameter("frameExt"))
        assertEquals("{}", opened.getQueryParameter("params"))

        app.sendBroadcast(Intent(SdkReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.packageName)
            .putExtra("extra_extra_custom_content", "not json"))
        ShadowLooper.idleMainLooper()
        // Custom content that is not JSON starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
