/*
 * Feeds notification-click intents straight into the app's push receiver and follows what it
 * starts. The custom content is JSON whose schema field holds the link. The receiver starts
 * NewAppSchemeDispatchActivity flagged with KEY_FROM_PUSH_NOTIFICATION_CLICK, and building that
 * activity starts the final link. The link arrives with source=push, the old source kept as
 * origin_source, its other parameters untouched, and a frameExt JSON that also names push.
 * StartupCountStats records push as the start source, and a message_center event carries the
 * message_type.
 */
package app.push

import android.content.Intent
import android.net.Uri
import com.baidu.android.pushservice.PushMessageReceiver
import com.baidu.searchbox.StartupCountStats
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.scheme.helper.NewAppSchemeDispatchActivity
import com.baidu.xiaoyan.push.core.PushMessageReceiver as AppPushReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tap on a pushed notification opens the link it carries, marked as coming from a push. */
@RunWith(RobolectricTestRunner::class)
class PushClickTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The push payload travels under the extra_extra_custom_content key of an
     * ACTION_NOTIFICATION_CLICK intent.
     */
    private fun click(customContent: String?) = AppPushReceiver().onReceive(
        app,
        Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).putExtra("extra_extra_custom_content", customContent),
    )

    @Test
    fun theLinkOpensWithPushAsItsSource() {
        click(JSONObject().put("schema", "app://x?source=a&k=1&message_type=m1").toString())

        // the app's scheme dispatch screen takes the link, marked as a push's, and opens it
        val dispatch = shadowOf(app).nextStartedActivity
        assertEquals(NewAppSchemeDispatchActivity::class.java.name, dispatch.component!!.className)
        assertTrue(dispatch.getBooleanExtra("KEY_FROM_PUSH_NOTIFICATION_CLICK", false))
        // setup() runs the dispatch screen's lifecycle, and that is when it starts the link, so
        // the next started activity afterwards is the opened page.
        Robolectric.buildActivity(NewAppSchemeDispatchActivity::class.java, dispatch).setup()
        val opened = Uri.parse(shadowOf(app).nextStartedActivity.dataString)
        // The dispatch intent's data already holds the rewritten link, so the page opens exactly
        // what the receiver handed over.
        assertEquals(dispatch.dataString, opened.toString())
        assertEquals("push", opened.getQueryParameter("source"))
        assertEquals("a", opened.getQueryParameter("origin_source"))
        assertEquals("1", opened.getQueryParameter("k"))
        assertEquals("push", JSONObject(opened.getQueryParameter("frameExt")!!).getString("source"))
        assertEquals("push", StartupCountStats.startSource)
        // the push's message type is reported to the message centre's statistics
        assertTrue(UBCManager.getInstance().events.any {
            it.content.optString("page") == "message_center" && it.content.optString("type") == "push" &&
                it.content.optJSONObject("ext")?.optString("message_type") == "m1"
        })
    }

    @Test
    fun aPushWithoutALinkOpensNothing() {
        // Three kinds of bad content: valid JSON with no schema, text that is not JSON, and no
        // extra at all.
        click(JSONObject().put("title", "t").toString())
        click("not json")
        click(null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
