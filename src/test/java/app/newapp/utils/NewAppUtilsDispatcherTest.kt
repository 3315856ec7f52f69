package app.newapp.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.os.Bundle
import android.webkit.WebView
import com.baidu.searchbox.R
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity
import com.baidu.searchbox.picture.params.LaunchParams
import com.baidu.xiaoyan.coin.business.browser.CoinBrowserController
import com.baidu.yalog.Logger
import landingevent.FeedbackEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

/** The page tools ("utils") that every page container of the host carries, as a page calls them. */
@RunWith(RobolectricTestRunner::class)
class NewAppUtilsDispatcherTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val page = CoinBrowserController(activity, Bundle()).core
    private val webView = page.contentView as WebView

    /** The page opens "xiaoyan://utils/<path>" with [params] (and its answer function); returns what the page is told. */
    private fun call(path: String, params: JSONObject?, answer: String = "callback"): JSONObject? {
        // The counter makes every function name unique (cb0, cb1 and so on), so a reply left over
        // from an earlier call can never match the current one.
        val function = "cb${calls++}"
        // The answer argument names the query key that carries the function name: callback by
        // default, and func in the webStorage calls. params is JSON, URI-encoded, and left out
        // entirely when it is null.
        val link = "xiaoyan://utils/$path?$answer=$function" + (params?.let { "&params=" + Uri.encode(it.toString()) } ?: "")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        val told = shadowOf(webView).lastEvaluatedJavascript
        // Only a reply of the form cbN(...) is taken. For example, cb3({"status":"0"}) is stripped
        // to {"status":"0"}; any other script, or none at all, gives null.
        if (told?.startsWith("$function(") != true) return null
        return JSONObject(told.removePrefix("$function(").removeSuffix(")"))
    }
    /**
     * JUnit makes a new test instance for each test, so within a test the names always start again
     * from cb0.
     */
    private var calls = 0

    @Test
    fun aPageKeepsAValueAndReadsItBack() {
        call("webStorage", JSONObject().put("action", "set").put("key", "k").put("data", "v"), "func")
        assertEquals("v", call("webStorage", JSONObject().put("action", "get").put("key", "k"), "func")!!
            .getJSONObject("data").getString("value"))

        // A get on a deleted key is still answered rather than refused, so call() returns an
        // object whose status and fields can be inspected.
        call("webStorage", JSONObject().put("action", "delete").put("key", "k"), "func")
        val gone = call("webStorage", JSONObject().put("action", "get").put("key", "k"), "func")!!
        assertEquals("0", gone.getString("status"))
        assertFalse(gone.has("data"))
    }

    @Test
    fun aPageLearnsTheNetworkAndTheDevice() {
        val net = call("getNetworkType", null)!!.getJSONObject("data")
        assertTrue(net.getString("networkType") in setOf("wifi", "2g", "3g", "4g", "5g", "unknown", "none"))
        assertTrue(net.getString("isWeakNet ") in setOf("0", "1"))
        // no device-score service is registered by the host here
        assertEquals(-1.0, call("getPhoneScore", null)!!.getJSONObject("data").getDouble("phoneScore"), 0.0)
        // getCommonParams appends the app's common parameters to the given URL with &, keeping k=1
        // in front, so only the prefix up to appvn= is fixed.
        assertTrue(call("getCommonParams", JSONObject().put("url", "app://x?k=1"))!!
            .getJSONObject("data").getString("url").startsWith("app://x?k=1&appvn="))
    }

    @Test
    fun thePageDrivesItsLoadingAndErrorViews() {
        // The overlay must exist as soon as the controller is built; the two actions switch its
        // state, which is then read back from it.
        val overlay = page.loadingPage!!
        call("newShowLoading", null)
        assertTrue(overlay.isLoading())
        call("showReload", null)
        assertTrue(overlay.isErrorShowing())
    }

    @Test
    fun aPictureIsOpenedAtTheOneThePageNames() {
        val urls = listOf("https://p.example/1.png", "https://p.example/2.png")
        val asked = JSONObject().put("urls", org.json.JSONArray(urls)).put("current", urls[1])
        // current names the second URL, so the browser must open at index 1.
        assertEquals("0", call("previewImage", asked)!!.getString("status"))
        // The started intent is fed into a real LightPictureBrowseActivity so that the launch
        // parameters it parsed can be read back.
        val browser = Robolectric.buildActivity(LightPictureBrowseActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        val params = browser.launchParams as LaunchParams
        assertEquals(urls, params.pictureItems.map { it.url })
        assertEquals(1, params.index)

        // a picture that is not in the list, or no pictures at all, is refused as a bad parameter
        assertNull(call("previewImage", JSONObject().put("urls", org.json.JSONArray(urls)).put("current", "other")))
        assertNull(call("previewImage", JSONObject().put("urls", org.json.JSONArray())))
        // This proves that neither refusal started anything, because the first, valid preview's
        // intent was already taken by nextStartedActivity above.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPageLogsAndAsksForFeedback() {
        call("reportYalog", JSONObject().put("tag", "page").put("message", "hello").put("level", "w").put("logId", "page_log"))
        // reportYalog writes to the logger named xiao_yan_logger, and the last line there holds
        // the fields of this call.
        val line = Logger.getLogger("xiao_yan_logger").lines.last()
        assertEquals(listOf("w", "page_log", "page", "hello"), listOf(line.level, line.logId, line.tag, line.message))

        val asked = mutableListOf<FeedbackEvent>()
        // Registering captures each FeedbackEvent that showFeedback posts; unregistering before
        // the asserts stops this test object from staying subscribed.
        BdEventBus.getDefault().register(this, FeedbackEvent::class.java) { asked += it }
        assertEquals("0", call("showFeedback", JSONObject().put("messageId", "m1").put("type", 2)
            .put("ext", JSONObject().put("character_id", "c1")))!!.getString("status"))
        // feedback on no message is refused
        assertEquals("201", call("showFeedback", JSONObject().put("type", 2))!!.getString("status"))
        BdEventBus.getDefault().unregister(this)
        // Only the accepted request m1 produced an event, and its ext.character_id became the
        // event's characterId.
        assertEquals(listOf("m1"), asked.map { it.messageId })
        assertEquals("c1", asked.single().characterId)
    }

    @Test
    fun aPictureThePageHandsOverLandsInThePhonesPictures() {
        // the page hands its picture over in chunks that the app reads from the page (here one chunk)
        fun download(base64: String) {
            // A totalChunks of 1 means the app reads a single chunk, named by the key plus its
            // index: pic0.
            val params = JSONObject().put("key", "pic").put("totalChunks", 1)
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
                "xiaoyan://utils/downloadPicture?params=" + Uri.encode(params.toString())))
            assertEquals("javascript:window[\"pic0\"]", shadowOf(webView).lastEvaluatedJavascript)
            // The evaluated script's result comes back as a JSON string literal, which is why the
            // base64 is wrapped in quotes.
            shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"$base64\"")
            // Idling 300 ms of looper time lets delayed work posted by the download finish before
            // the asserts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        // A small 8 by 6 bitmap in one solid colour, compressed to JPEG, gives real image bytes to
        // hand over.
        val bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(0xFF33AA66.toInt()) }
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        download(Base64.encodeToString(jpeg, Base64.NO_WRAP))
        // single() also proves that the save inserted exactly one row.
        val saved = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())

        // a data URL whose picture is no base64 saves nothing
        download("A")
        // The count is still one, from the first and valid picture.
        assertEquals(1, shadowOf(activity.contentResolver).insertStatements.size)
    }
}
