/*
 * Runs the photo editor end to end on Robolectric. Either a newphoto scheme link or
 * PhotoEditLauncher starts PhotoEditActivity from a plain activity, and openEditor rebuilds the
 * started intent into a controller. The tests then read the pager adapter's pages, the result
 * intent, dialogs and the QuestionEditEvent posted on the event bus. Pictures are generated PNGs
 * whose black bands the identification is expected to return as boxes. The event bus registration
 * made with this test instance is removed after each test.
 */
package com.baidu.newapp.photo.ui

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.baidu.android.ext.widget.dialog.BdAlertDialog
import com.baidu.newapp.PhotoData
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.wantalk.xiaoyan.R
import identify.RectSelection
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import photoedit.PhotoDataListener
import photoedit.PhotoEditLauncher
import photoedit.scheme.QuestionEditEvent
import testutil.turnMainLooperUntil
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The photo editor: opened by a page's "newphoto" link on a question, or by a launcher on a picture
 * that the app server identifies (its questions) or keeps (the crop page's upload).
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = BdEventBus.getDefault().unregister(this)

    private fun page(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A white 200x200 page with a black band (x 20..179) over each of [bands]' rows, as a PNG file. */
    private fun picture(name: String, vararg bands: IntRange): File {
        val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 200) for (y in 0 until 200) {
            // A pixel is black when it lies in columns 20..179 and in any band's rows; with no
            // bands the page is all white.
            val ink = x in 20 until 180 && bands.any { y in it }
            image.setRGB(x, y, if (ink) 0x000000 else 0xFFFFFF)
        }
        return File(app.cacheDir, name).apply { ImageIO.write(image, "png", this) }
    }

    /** Opens the editor the launcher started from [page] and returns its controller. */
    private fun openEditor(page: Activity): ActivityController<PhotoEditActivity> {
        // The launcher starts the editor for a result from the given page. The test takes that
        // intent and builds the activity itself, idling once so that its first posted work runs.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(PhotoEditActivity::class.java.name, started.intent.component!!.className)
        return Robolectric.buildActivity(PhotoEditActivity::class.java, started.intent).setup().also { idle() }
    }

    private fun launch(page: Activity, config: PhotoEditConfig, results: MutableList<PhotoData?>) =
        PhotoEditLauncher.launchEdit(page, null, config, object : PhotoDataListener {
            override fun onResult(data: PhotoData) {
                results += data
            }

            override fun onCancel() {
                // A cancel is recorded as null, so an empty list means the listener heard neither
                // a result nor a cancel.
                results += null
            }
        })

    @Test
    fun aNewphotoLinkOpensTheQuestionAndItsConfirmGoesBackToThePage() {
        val events = mutableListOf<QuestionEditEvent>()
        BdEventBus.getDefault().register(this, QuestionEditEvent::class.java) { events += it }
        val page = page()
        // Two boxes given in fractions of the picture; rectIndex 1 below chooses the second, whose
        // top is 0.6.
        val rects = JSONArray().put(JSONObject().put("left", 0.1).put("top", 0.1).put("width", 0.8).put("height", 0.2))
            .put(JSONObject().put("left", 0.1).put("top", 0.6).put("width", 0.8).put("height", 0.3))
        val params = JSONObject().put("webviewId", "page-7").put("sessionId", "s1").put("id", 42).put("url", "file:///none.jpg")
            .put("rectIndex", 1).put("rectList", rects).put("width", "200").put("height", "200").put("pluginId", "3")
            .put("promptId", "p9")
        val answers = mutableListOf<String?>()
        val handler = object : CallbackHandler {
            override fun handleSchemeDispatchCallback(callback: String?, params: String?) {
                answers += params
            }

            override fun getCurrentPageUrl(): String = "file:///page"
        }
        val link = Uri.parse("xiaoyan://newphoto/invokeQuestionEdit?params=" + Uri.encode(params.toString()))
        // The router handles the link from inside the app, and by the time it returns it has
        // answered the page's callback with status 0.
        assertTrue(SchemeRouter.d(page, link, "inside", handler))
        assertEquals("0", JSONObject(answers.single()!!).getString("status"))

        val controller = openEditor(page)
        val editor = controller.get()
        // the question page, with the link's boxes and the box it chose
        assertEquals(1, editor.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val question = editor.pagerAdapter!!.fragments[1] as QuestionFragment
        // The fragment's selection is private, so it is read by reflection; it must hold both
        // boxes from the link, with index 1 chosen.
        val selection = ReflectionHelpers.getField<RectSelection>(question, "selection")
        assertEquals(1, selection.index)
        assertEquals(0.6, selection.rects!![1].top, 1e-9)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.txt_left_btn).visibility)

        editor.findViewById<View>(R.id.txt_right_btn).performClick()
        // Confirming finishes the editor with a result whose resource is a JSON state: the link's
        // session id, the chosen index, and both boxes under the first item of
        // identifyResourceModel.
        assertTrue(editor.isFinishing)
        val result = shadowOf(editor).resultIntent
        assertEquals(PhotoData.DataType.TYPE_QUESTION, result.getSerializableExtra("type"))
        val state = JSONObject(result.getStringExtra("resource")!!)
        assertEquals(2, state.getInt("type")) // a question left as it came
        assertEquals("s1", state.getString("sessionId"))
        assertEquals(1, state.getInt("currentIndex"))
        assertEquals(2, state.getJSONObject("identifyResourceModel").getJSONArray("items").getJSONObject(0)
            .getJSONObject("rectSelection").getJSONArray("rects").length())

        // The event is checked only after the editor is paused, stopped and destroyed. It carries
        // the link's webviewId as pageId and the same resource string as the result.
        controller.pause().stop().destroy()
        val event = events.single()
        assertEquals("page-7", event.pageId)
        assertEquals(PhotoData.DataType.TYPE_QUESTION, event.photoData.type)
        assertEquals(result.getStringExtra("resource"), event.photoData.resource)
    }

    @Test
    fun theLinkIsRefusedFromOutsideForAnUnknownActionAndWithoutParams() {
        val page = page()
        // Each link is dispatched straight to the newphoto dispatcher with a chosen source; the
        // dispatcher must return false and leave a status in the entity's result.
        val status = { link: String, source: String ->
            val entity = com.baidu.searchbox.unitedscheme.UnitedSchemeEntity(Uri.parse(link), source)
            entity.getPath(true)
            assertFalse(SchemeRouter.dispatcher("newphoto")!!.invoke(page, entity, null))
            entity.result!!.getString("status")
        }
        // An outside source gives 401, an unknown action 302 and missing params 202. Params whose
        // rectList holds a number instead of boxes also give 202, and none of these links starts
        // an activity.
        assertEquals("401", status("xiaoyan://newphoto/invokeQuestionEdit?params=%7B%7D", "outside"))
        assertEquals("302", status("xiaoyan://newphoto/other", "inside"))
        assertEquals("202", status("xiaoyan://newphoto/invokeQuestionEdit", "inside"))
        assertEquals("202", status("xiaoyan://newphoto/invokeQuestionEdit?params=" + Uri.encode("{\"rectList\":[1]}"), "inside"))
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun anIdentifiedPictureShowsItsQuestionsAndAPlainOneOffersARetry() {
        val page = page()
        val results = mutableListOf<PhotoData?>()
        // Bands at rows 20..49 and 120..169 give boxes with tops of 20 / 200 = 0.1 and 120 / 200 =
        // 0.6 and a width of 160 / 200 = 0.8, matched within 0.02.
        val sheet = picture("sheet.png", 20..49, 120..169)
        launch(page, PhotoEditConfig.Builder().setUri(Uri.fromFile(sheet)).setEditMode(0).build(), results)
        val editor = openEditor(page).get()
        val tabs = editor.findViewById<View>(R.id.lyt_bottom_tab_parent)
        // The bottom tabs turn visible once the identification has answered.
        turnMainLooperUntil { tabs.visibility == View.VISIBLE }
        // the server found two questions: the question page shows them, the first chosen
        assertEquals(1, editor.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val question = editor.pagerAdapter!!.fragments[1] as QuestionFragment
        val rects = ReflectionHelpers.getField<RectSelection>(question, "selection").rects!!
        assertEquals(2, rects.size)
        assertEquals(0.1, rects[0].top, 0.02)
        assertEquals(0.6, rects[1].top, 0.02)
        assertEquals(0.8, rects[1].width, 0.02)
        assertEquals(editor.getString(R.string.qp_questions_answers), editor.findViewById<TextView>(R.id.txt_right_btn).text)

        // For a picture with no bands, the editor shows the qp_cutout_failed dialog, keeps the
        // tabs invisible and sends nothing to the listener.
        val plain = picture("plain.png")
        launch(page, PhotoEditConfig.Builder().setUri(Uri.fromFile(plain)).setEditMode(0).build(), results)
        val second = openEditor(page).get()
        turnMainLooperUntil { ShadowDialog.getLatestDialog() is BdAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as BdAlertDialog
        assertEquals(second.getString(R.string.qp_cutout_failed), dialog.message)
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.lyt_bottom_tab_parent).visibility)
        assertTrue(results.isEmpty())
    }

    @Test
    fun theCropPageReturnsThePictureOnlyOnceTheServerKeptIt() {
        val page = page()
        val results = mutableListOf<PhotoData?>()
        val photo = picture("selfie.png", 60..139)
        launch(page, PhotoEditConfig.Builder().setUri(Uri.fromFile(photo)).setPosition(5).build(), results)
        val controller = openEditor(page)
        val editor = controller.get()
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.lyt_crop_title).visibility)
        editor.findViewById<View>(R.id.txt_right_btn).performClick()
        // Confirming the crop shows the loading view. The editor finishes with RESULT_OK and the
        // same file uri only after the server has answered.
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.lyt_loading).visibility)
        turnMainLooperUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(Uri.fromFile(photo), shadowOf(editor).resultIntent.getParcelableExtra<Uri>("uri"))
        // The listener's result is checked after destroy, with the picture's uri unchanged.
        controller.pause().stop().destroy()
        assertEquals(Uri.fromFile(photo), results.single()!!.uri)

        // bytes that are no picture: the server refuses them and the editor offers a retake
        val broken = File(app.cacheDir, "broken.jpg").apply { writeText("not a picture") }
        launch(page, PhotoEditConfig.Builder().setUri(Uri.fromFile(broken)).setPosition(5).build(), results)
        val second = openEditor(page).get()
        second.findViewById<View>(R.id.txt_right_btn).performClick()
        turnMainLooperUntil { ShadowDialog.getLatestDialog() is BdAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as BdAlertDialog
        // When the server refuses the bytes, the editor hides the loading view and stays open with
        // the qp_no_photo_selected dialog; its retake button then finishes it.
        assertEquals(second.getString(R.string.qp_no_photo_selected), dialog.message)
        assertEquals(View.GONE, second.findViewById<View>(R.id.lyt_loading).visibility)
        assertFalse(second.isFinishing)
        // assertNotNull returns Unit; the also block then clicks the same retake button.
        assertNotNull(dialog.findButton(second.getString(R.string.qp_retake))).also {
            dialog.findButton(second.getString(R.string.qp_retake))!!.performClick()
        }
        assertTrue(second.isFinishing)
    }

    @Test
    fun recreatedTheEditorReachesThePagesThatThePagerShows() {
        val page = page()
        launch(page, PhotoEditConfig.Builder().setUri(Uri.fromFile(picture("turned.png", 60..139))).setPosition(5).build(), mutableListOf())
        val editor = openEditor(page).recreate().get().also { idle() }
        // After recreation, the adapter's page 0 must be an added fragment, that is, one the
        // fragment manager restored, not a fresh instance that was never attached.
        assertTrue(editor.pagerAdapter!!.fragments[0].isAdded)
    }

    @Test
    fun offlineTheCropPagesConfirmOffersARetakeInsteadOfSpinning() {
        val page = page()
        val photo = picture("offline.png", 60..139)
        launch(page, PhotoEditConfig.Builder().setUri(Uri.fromFile(photo)).setPosition(5).build(), mutableListOf())
        val editor = openEditor(page).get()
        // The network is taken away only after the editor has opened, so only the confirm step
        // sees the device offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        editor.findViewById<View>(R.id.txt_right_btn).performClick()
        // A single idle is enough because the editor must answer at once, without waiting on the
        // server: it hides the loading view, keeps the confirm button and shows the
        // qp_no_photo_selected dialog.
        idle()
        assertEquals(View.GONE, editor.findViewById<View>(R.id.lyt_loading).visibility)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.txt_right_btn).visibility)
        val dialog = ShadowDialog.getLatestDialog() as BdAlertDialog
        assertEquals(editor.getString(R.string.qp_no_photo_selected), dialog.message)
    }
}
