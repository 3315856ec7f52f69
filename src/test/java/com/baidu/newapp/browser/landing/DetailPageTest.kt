/*
 * Exercises BrowserDetailActivity, the H5 detail screen, against the test AppServer. openByLink
 * starts it through SchemeRouter with a newbrowse/detail link and builds whichever activity class
 * the router chose. open starts it directly from a params Bundle. callBridge replays a page's
 * bridge call by handing a newbrowse entity to the container's own dispatcher. The page's replies
 * are read from the container's detailPage() messages as handler-to-data pairs. The tests cover
 * newIntent reuse, the comment list in the LinkageScrollLayout, back interception, the alert-view
 * timeout, image picking and upload, and the agent calls that answer the page through a tag kept
 * in CallbackRegistry.
 */
package com.baidu.newapp.browser.landing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import agentimpl.AgentBridgeImpl
import app.browser.scheme.NewBrowseDispatcher as SchemeNewBrowseDispatcher
import app.support.CallbackRegistry
import app.support.LocalImageUris
import com.baidu.linkagescroll.LinkageScrollLayout
import com.baidu.newapp.publisher.aigenpic.view.AIGenPicturesActivity
import com.baidu.newapp.publisher.guide.MultipleImageGuideActivity
import com.baidu.newapp.publisher.selectimage.H5SelectImageActivity
import com.baidu.newapp.browser.widget.CommunityBottomBarView
import com.baidu.searchbox.ng.browser.NgBrowserContainer
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.wantalk.xiaoyan.R
import comment.AudioTask
import jsbridge.JsCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.AppServer
import testutil.turnMainLooperUntil
import java.io.File
import java.util.concurrent.TimeUnit

/** The H5 detail page: opened by its link, its page's bridges, its native calls and its back rules. */
@RunWith(RobolectricTestRunner::class)
class DetailPageTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The tests rely on c1's page showing "A day at the library" with topic comments, and on c2's
     * page showing "Harbour stories".
     */
    private fun pageUrl(contentId: String) = AppServer.get().url() + "/app/community/detail?content_id=$contentId"

    /** Routes a detail link as a page would and returns the screen it starts, set up. */
    private fun openByLink(params: JSONObject, launchMode: String? = null): ActivityController<out BrowserDetailActivity> {
        var link = "xiaoyan://newbrowse/detail?params=" + Uri.encode(params.toString())
        // launchMode sits outside the encoded params as its own query parameter. With "singleTask"
        // the router picks BrowserDetailActivityExt1.
        if (launchMode != null) link += "&launchMode=$launchMode"
        assertTrue(SchemeRouter.route(app, link))
        val intent = shadowOf(app).nextStartedActivity
        // asSubclass fails the test if the router started anything that is not a
        // BrowserDetailActivity.
        val screen = Class.forName(intent.component!!.className).asSubclass(BrowserDetailActivity::class.java)
        return Robolectric.buildActivity(screen, intent).setup()
    }

    private fun open(params: Bundle): ActivityController<BrowserDetailActivity> {
        // This bypasses the router and its params parsing, so the Bundle reaches the screen
        // exactly as built.
        val intent = Intent(app, BrowserDetailActivity::class.java).putExtra("params", params)
        return Robolectric.buildActivity(BrowserDetailActivity::class.java, intent).setup()
    }

    /**
     * The cast assumes the screen's web controller is an NgBrowserContainer, which every test here
     * depends on.
     */
    private fun container(page: BrowserDetailActivity) = page.webViewController as NgBrowserContainer

    /** A call of the page's "newbrowse" bridge, as the container hands the page's link to it. */
    private fun callBridge(page: BrowserDetailActivity, action: String, params: JSONObject): UnitedSchemeEntity {
        val entity = UnitedSchemeEntity(Uri.parse("xiaoyan://newbrowse/$action?params=" + Uri.encode(params.toString())), "inside")
        entity.getPath(true)
        // The !! fails the test if the container registered no newbrowse dispatcher. The entity is
        // returned so the caller can read the status written into its result.
        container(page).getDispatcher("newbrowse")!!.invoke(page, entity, null)
        return entity
    }

    private fun comments(page: BrowserDetailActivity): List<String> {
        val layout = page.findViewById<LinkageScrollLayout>(R.id.linkageLayout)
        // The first stacked child is taken to be the page itself, and a second one to be the
        // comment list. With only one stacked child there are no comments and the list is empty.
        val list = layout.stackedChildren().drop(1).firstOrNull() as? android.widget.LinearLayout ?: return emptyList()
        // Child 1 of the comment list holds one TextView per comment row.
        val rows = list.getChildAt(1) as android.widget.LinearLayout
        return (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aDetailLinkOpensThePageWithItsUrlTitleBarBridgesAndComments() {
        val params = JSONObject().put("url", pageUrl("c1")).put("type", "community").put("title", "Book of the day")
        val controller = openByLink(params)
        val page = controller.get()
        assertEquals(BrowserDetailActivity::class.java, page.javaClass)
        assertNotNull(page.findViewById<View>(R.id.rootLayout))
        val bundle = page.intent.getBundleExtra("params")!!
        // The host tag "detail" is written into the intent's bundle and also ends up on the
        // container.
        assertEquals("detail", bundle.getString("new_app_browser_host_tag"))
        assertEquals("detail", container(page).hostTag)
        val title = page.findViewById<TextView>(R.id.topBarTitle)
        assertEquals("Book of the day", title.text.toString())
        listOf("newbrowse", "newcommunity", "newttsugc").forEach { assertNotNull(container(page).getDispatcher(it)) }

        // the page reads its content and hands over its data: the bar and the topic's comments show
        turnMainLooperUntil { container(page).detailPage()?.messages() != null && comments(page).size == 10 }
        assertEquals("A day at the library", (container(page).detailPage()!!.view as android.view.ViewGroup).let { (it.getChildAt(0) as TextView).text.toString() })
        val bar = page.findViewById<CommunityBottomBarView>(R.id.communityBottomBar)
        assertEquals(View.VISIBLE, bar.visibility)
        // Comment 12 comes first and Comment 1 last after loading more, so the list runs newest
        // first.
        assertEquals("Lu: Comment 12 on the book of the day", comments(page).first())

        // a new link to the open page re-reads its arguments: another content, no topic, no comments
        controller.newIntent(Intent().putExtra("params", Bundle().apply { putString("url", pageUrl("c2")); putString("type", "community") }))
        turnMainLooperUntil { (container(page).detailPage()?.view as? android.view.ViewGroup)?.let { (it.getChildAt(0) as TextView).text.toString() } == "Harbour stories" }
        // A single stacked child means only the page is left and the comment list was removed.
        assertEquals(1, page.findViewById<LinkageScrollLayout>(R.id.linkageLayout).stackedChildren().size)
    }

    @Test
    fun aNewLinkWithATopicReplacesTheCommentListInsteadOfAddingASecond() {
        // Builds the same c1 params with a different topic_id each time.
        val topic = { id: String -> Bundle().apply { putString("url", pageUrl("c1")); putString("type", "community"); putString("topic_id", id) } }
        val controller = open(topic("t1"))
        val layout = controller.get().findViewById<LinkageScrollLayout>(R.id.linkageLayout)
        assertEquals(2, layout.stackedChildren().size)
        controller.newIntent(Intent().putExtra("params", topic("t2")))
        // Still 2 after a second topic: the old list was replaced rather than a second one stacked
        // below it.
        assertEquals(2, layout.stackedChildren().size)
    }

    @Test
    fun aSingleTaskLinkOpensTheSingleTaskPageAndBadLinksOpenNothing() {
        val page = openByLink(JSONObject().put("url", pageUrl("c2")), launchMode = "singleTask").get()
        assertEquals(BrowserDetailActivityExt1::class.java, page.javaClass)

        val noParams = UnitedSchemeEntity(Uri.parse("xiaoyan://newbrowse/detail"), "inside").also { it.getPath(true) }
        // Without params the dispatcher refuses and writes status "202".
        assertFalse(SchemeNewBrowseDispatcher().invoke(app, noParams, null))
        assertEquals("202", noParams.result!!.getString("status"))
        // "%7Bx" decodes to "{x", which is not valid JSON.
        val badJson = UnitedSchemeEntity(Uri.parse("xiaoyan://newbrowse/detail?params=%7Bx"), "inside").also { it.getPath(true) }
        assertFalse(SchemeNewBrowseDispatcher().invoke(app, badJson, null))
        // Neither refused link started a screen. The singleTask link's own intent was already
        // taken by openByLink.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun backGoesToThePagesFunctionThenItsDialogAndAForbiddenSlideSwallowsIt() {
        val page = open(Bundle().apply { putString("url", pageUrl("c2")); putInt("forceForbiddenSlide", 1) }).get()
        // With a jsFunc, back runs that function in the WebView as a javascript: URL and the
        // screen stays open.
        callBridge(page, "backIntercept", JSONObject().put("jsFunc", "f"))
        page.onBackPressed()
        assertEquals("javascript:f()", shadowOf(container(page).contentView as WebView).lastLoadedUrl)
        assertFalse(page.isFinishing)

        // A second backIntercept with a title replaces the function; back now shows a confirm
        // dialog instead.
        callBridge(page, "backIntercept", JSONObject().put("title", "Leave?").put("positiveTxt", "Leave"))
        page.onBackPressed()
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the click's posted work run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)

        // nothing set by the page and the slide forbidden: back does nothing
        val locked = open(Bundle().apply { putString("url", pageUrl("c2")); putInt("forceForbiddenSlide", 1) }).get()
        locked.onBackPressed()
        assertFalse(locked.isFinishing)
    }

    @Test
    fun anAlertPageThatNeverLoadsClosesAfterFiveSeconds() {
        // This local address is expected never to load. isAlertView 1 makes the page an alert
        // view.
        val page = open(Bundle().apply { putString("url", "http://127.0.0.1:9/never"); putInt("isAlertView", 1) }).get()
        // An alert view starts fully transparent and shows only once its content loads.
        assertEquals(0f, page.findViewById<View>(R.id.rootLayout).alpha)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertFalse(page.isFinishing)
        // Still open at 4 seconds and closed by 6: the close timer fires in between. It finishes
        // the screen with the detail_load_failed toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(page.isFinishing)
        assertEquals(app.getString(R.string.detail_load_failed), ShadowToast.getTextOfLatestToast())

        // one that loads shows itself
        val loaded = open(Bundle().apply { putString("url", pageUrl("c2")); putInt("isAlertView", 1) }).get()
        turnMainLooperUntil { loaded.findViewById<View>(R.id.rootLayout).alpha == 1f }
        // A loaded alert view stays open 6 seconds on, so the timer does not close a page that has
        // loaded.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertFalse(loaded.isFinishing)
    }

    @Test
    fun theImagePickerTakesOneToNinePicturesAndAnswersThroughTheTag() {
        val page = open(Bundle().apply { putString("url", pageUrl("c2")) }).get()
        // A countLimit of 3 is accepted with status "0", and the picker gets 3 as its maximum
        // selection.
        val accepted = callBridge(page, "selectImage", JSONObject().put("countLimit", 3).put("sizeLimit", 0))
        assertEquals("0", accepted.result!!.getString("status"))
        val picker = shadowOf(app).nextStartedActivity
        assertEquals("com.baidu.newapp.publisher.selectimage.H5SelectImageActivity", picker.component!!.className)
        assertEquals(3, picker.getIntExtra("intent_key_max_select_count", 0))
        // The tag names the listener in CallbackRegistry that the picker answers through.
        val tag = picker.getStringExtra("intent_key_callback_tag")!!
        // the picker's answer reaches the page through the listener kept under the tag
        (CallbackRegistry.listeners[tag] as JsCallback).onResult("{\"localImages\":[]}")
        // The picker's result reaches the page unchanged, under the handler name callbackImage.
        assertEquals("callbackImage" to "{\"localImages\":[]}", container(page).detailPage()!!.messages().last())

        CallbackRegistry.remove(tag)
        // countLimit 0 and 10 are both refused, as is a call without sizeLimit. Only 1 to 9
        // pictures with a size limit open the picker.
        assertFalse(page.openImageSelect(JSONObject().put("countLimit", 0).put("sizeLimit", 0)))
        assertFalse(page.openImageSelect(JSONObject().put("countLimit", 10).put("sizeLimit", 0)))
        assertFalse(page.openImageSelect(JSONObject().put("countLimit", 1)))
        // Refused calls register nothing under the old tag and start no picker.
        assertNull(CallbackRegistry.listeners[tag])
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aLocalPictureIsUploadedAndThePageGetsItsAddress() {
        val page = open(Bundle().apply { putString("url", pageUrl("c2")) }).get()
        val file = File(app.cacheDir, "local.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The page knows the file only by this local id, which LocalImageUris maps back to the
        // path.
        val localId = LocalImageUris.getOrCreateUri(file.path)
        // The message count is taken before the call, so the wait below can detect the new reply.
        val before = container(page).detailPage()!!.messages().size

        callBridge(page, "uploadLocalImage", JSONObject().put("localUrl", localId).put("width", 4).put("height", 4))
        turnMainLooperUntil { container(page).detailPage()!!.messages().size > before }
        // The last message is the upload's reply: handler name callbackLocalImage and JSON data
        // with remoteUrl and localId.
        val (handler, data) = container(page).detailPage()!!.messages().last()
        assertEquals("callbackLocalImage", handler)
        val json = JSONObject(data!!)
        assertTrue(json.getString("remoteUrl").startsWith(AppServer.get().url() + "/upload/"))
        assertEquals(localId, json.getString("localId"))

        // an id that names no file is refused and the page gets nothing
        val unknown = callBridge(page, "uploadLocalImage", JSONObject().put("localUrl", "newapplocalimages://p=0"))
        assertEquals("1002", unknown.result!!.getString("status"))
    }

    @Test
    fun theCommentListPagesThroughTheTopicAndAnUnknownTopicShowsNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The comment list is tested alone on a plain Activity, outside the detail page.
        val list = AudioTask(activity, commentmodel.CommentParams().apply { topicId = "t1" })
        var count = -1
        // The callback gets the topic's total count, 12, while only the first 10 are shown.
        list.callback = AudioTask.Callback { count = it }
        list.createView()
        turnMainLooperUntil { list.commentTexts().size == 10 }
        assertEquals(12, count)
        // loadMore fetches the remaining 2, bringing the list to 12.
        list.loadMore()
        turnMainLooperUntil { list.commentTexts().size == 12 }
        assertEquals("Ann: Comment 1 on the book of the day", list.commentTexts().last())
        // A further loadMore finds nothing more; after one idle the list is unchanged.
        list.loadMore()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(12, list.commentTexts().size)

        val none = AudioTask(activity, commentmodel.CommentParams().apply { topicId = "nope" })
        none.createView()
        turnMainLooperUntil { none.commentTexts().isNotEmpty() }
        // An unknown topic shows one row holding the detail_comment_empty text, not an empty list.
        assertEquals(listOf(app.getString(R.string.detail_comment_empty)), none.commentTexts())
    }

    @Test
    fun theAgentCallsOpenTheGuideAndTheCropPickerAndAskTheCommentPageAllAnsweringThePage() {
        val page = open(Bundle().apply { putString("url", pageUrl("c2")) }).get()
        // sizeLimit 300 reaches the guide as a long extra.
        val guideCall = callBridge(page, "openMultipleUploadGuide", JSONObject().put("images", "[]").put("sizeLimit", 300).put("appId", 7))
        assertEquals("0", guideCall.result!!.getString("status"))
        val guide = shadowOf(app).nextStartedActivity
        assertEquals(MultipleImageGuideActivity::class.java.name, guide.component!!.className)
        assertEquals(300L, guide.getLongExtra("intent_key_agent_size_limit", 0))
        // This one tag is shared: the crop picker below carries it too, and the comment call
        // reports it.
        val tag = guide.getStringExtra("intent_key_multiple_guide_listener_tag")!!

        callBridge(page, "openAgentCrop", JSONObject().put("appId", 7).put("avatarSizeLimit", 512))
        val crop = shadowOf(app).nextStartedActivity
        assertEquals(H5SelectImageActivity::class.java.name, crop.component!!.className)
        // The crop call opens the image picker with portrait cutting on and the avatar size limit
        // passed through.
        assertTrue(crop.getBooleanExtra("intent_key_agent_portrait_cut", false))
        assertEquals(512, crop.getIntExtra("intent_key_agent_avatar_size_limit", 0))
        assertEquals(tag, crop.getStringExtra("intent_key_callback_tag"))

        val comment = JSONObject().put("topicId", "t1")
        assertEquals("0", callBridge(page, "openAgentComment", comment).result!!.getString("status"))
        // The comment call goes to AgentBridgeImpl, recorded as the action, the shared tag and the
        // params JSON.
        assertEquals("openCommentPage $tag $comment", AgentBridgeImpl.getInstance().asked().last())

        // what those pages answer under the tag reaches the page
        (CallbackRegistry.listeners[tag] as JsCallback).onResult("{\"url\":\"u\"}")
        assertEquals("callbackImage" to "{\"url\":\"u\"}", container(page).detailPage()!!.messages().last())
    }

    @Test
    fun theAvatarCallOpensTheAiPicturesPageWhosePictureTheUserTakesGoesToThePage() {
        val page = open(Bundle().apply { putString("url", pageUrl("c2")) }).get()
        callBridge(page, "openAgentAvatar", JSONObject().put("avatarSizeLimit", 128))
        val started = shadowOf(page).nextStartedActivityForResult
        // The AI pictures page is started for a result with request code 101.
        assertEquals(101, started.requestCode)
        assertEquals(AIGenPicturesActivity::class.java.name, started.intent.component!!.className)

        val avatar = Robolectric.buildActivity(AIGenPicturesActivity::class.java, started.intent).setup().get()
        // The screen's root holds a prompt field, a generate button and a picture container, in
        // that child order.
        val root = avatar.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (root.getChildAt(0) as android.widget.EditText).setText("a red fox")
        root.getChildAt(1).performClick()
        val pictures = root.getChildAt(2) as android.view.ViewGroup
        // Generating from the prompt fills the container with 4 pictures. Each carries its address
        // in contentDescription.
        turnMainLooperUntil { pictures.childCount == 4 }
        val url = pictures.getChildAt(2).contentDescription.toString()
        assertTrue(url.startsWith(AppServer.get().url() + "/aigen/"))

        pictures.getChildAt(2).performClick()
        // Tapping a picture sends its address to the page as remoteUrl right away, with no result
        // delivered back by the test. The screen then finishes with RESULT_OK.
        assertEquals("callbackImage" to JSONObject().put("remoteUrl", url).toString(), container(page).detailPage()!!.messages().last())
        assertEquals(Activity.RESULT_OK, shadowOf(avatar).resultCode)
        assertTrue(avatar.isFinishing)
    }
}
