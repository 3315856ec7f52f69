/*
 * Each test opens the picture browser through createShowImagesAction, takes the activity start it
 * recorded on the application and builds that activity. It then works on its TordaNixFragment
 * page: the counter and the visited set while paging, the fading bars while dragging, closing, the
 * chat and save actions, and the case with no pictures. Actions are found by their label across
 * both the row layout and the three-button layout, so the tests do not depend on which of the two
 * holds a button.
 */
package tordanix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.rolecard.createShowImagesAction
import com.baidu.searchbox.R
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity
import com.baidu.searchbox.picture.component.view.MultiViewPager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import profileevents.ProfileEvent
import testutil.turnMainLooperUntil
import java.io.ByteArrayOutputStream

/** The picture browser page as the character profile's album opens it (the app's picture browser service). */
@RunWith(RobolectricTestRunner::class)
class TordaNixFragmentTest {

    /**
     * The default ext carries a character id, which the chat-button test relies on; passing null
     * leaves it out.
     */
    private fun open(images: List<String>, index: Int, ext: JSONObject? = JSONObject().put("character_id", "7")): LightPictureBrowseActivity {
        createShowImagesAction(images, ext, index).invoke()
        val app = RuntimeEnvironment.getApplication()
        // nextStartedActivity removes the recorded intent, so each open sees only its own start.
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("the picture browser service opened no page", intent)
        return Robolectric.buildActivity(LightPictureBrowseActivity::class.java, intent).setup().get()
    }

    /**
     * Throws ClassCastException if the browser shows a page of another type.
     */
    private fun page(activity: LightPictureBrowseActivity) = activity.page as TordaNixFragment

    private fun counter(activity: LightPictureBrowseActivity) =
        activity.findViewById<TextView>(R.id.picture_counter).text.toString()

    /**
     * Labels of the row's buttons come first, then those of the three-button group; either group
     * may contribute none.
     */
    private fun buttons(activity: LightPictureBrowseActivity): List<String> =
        activity.findViewById<LinearLayout>(R.id.picture_actions_row).let { row ->
            (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.picture_action_text).text.toString() }
        } + activity.findViewById<FrameLayout>(R.id.picture_actions_three).let { three ->
            (0 until three.childCount).map { three.getChildAt(it).findViewById<TextView>(R.id.picture_action_text).text.toString() }
        }

    /**
     * first throws NoSuchElementException when no action carries the label.
     */
    private fun button(activity: LightPictureBrowseActivity, text: String): View =
        listOf(activity.findViewById<LinearLayout>(R.id.picture_actions_row), activity.findViewById<FrameLayout>(R.id.picture_actions_three))
            .flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }
            .first { it.findViewById<TextView>(R.id.picture_action_text).text == text }

    @Test
    fun theCounterShowsThePictureAndFollowsPaging() {
        val activity = open(listOf("https://p/1.png", "https://p/2.png", "https://p/3.png"), 1)
        // The counter is one-based: index 1 of three pictures shows as 2/3.
        assertEquals("2/3", counter(activity))
        val pager = activity.findViewById<MultiViewPager>(R.id.picture_pager)
        assertEquals(1, pager.currentItem)
        pager.currentItem = 2
        // The page reacts to the page change through posted work, so the looper is idled before
        // reading.
        ShadowLooper.idleMainLooper()
        assertEquals("3/3", counter(activity))
        assertEquals("https://p/3.png", page(activity).currentItem.url)
        // Only the opening picture and the one paged to count as visited; the first picture was
        // never shown.
        assertEquals(setOf("https://p/2.png", "https://p/3.png"), page(activity).visitedUrls)
    }

    @Test
    fun draggingFadesTheBarsAndLettingGoInPlaceBringsThemBack() {
        val activity = open(listOf("https://p/1.png", "https://p/2.png"), 0)
        val page = page(activity)
        // At a drag offset of 300, the bottom bar is hidden at once, while the counter only starts
        // to fade and stays between 0.9 and about 235/255 alpha. The drag background is then fully
        // transparent.
        page.onDrag(300, true)
        assertEquals(0f, page.bottomBarContainer.alpha)
        assertTrue(page.pageCounter.alpha < 235 / 255f + 0.01f && page.pageCounter.alpha > 0.9f)
        assertEquals(0, (page.dragView.background as ColorDrawable).color)
        // At 1500 the counter has faded out completely.
        page.onDrag(1500, true)
        assertEquals(0f, page.pageCounter.alpha)
        // Letting go at offset 0 restores the bar and the opaque black background.
        page.onDrag(0, false)
        assertEquals(1f, page.bottomBarContainer.alpha)
        assertEquals(0xFF000000.toInt(), (page.dragView.background as ColorDrawable).color)
    }

    @Test
    fun closingThePageFinishesItsActivity() {
        val activity = open(listOf("https://p/1.png"), 0)
        page(activity).closePage()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theChatButtonAsksTheProfileForTheChatAndCloses() {
        val activity = open(listOf("https://p/1.png"), 0)
        val events = mutableListOf<ProfileEvent>()
        // The test instance is the subscriber so that finally can unregister it; otherwise the
        // listener would outlive this test.
        BdEventBus.getDefault().register(this, ProfileEvent::class.java) { events += it }
        try {
            assertTrue(buttons(activity).contains(activity.getString(R.string.picture_action_character)))
            button(activity, activity.getString(R.string.picture_action_character)).performClick()
            // One tap posts exactly one event before the page finishes.
            assertEquals(1, events.size)
            assertTrue(activity.isFinishing)
        } finally {
            BdEventBus.getDefault().unregister(this)
        }
    }

    @Test
    fun withoutACharacterThereIsNoChatButton() {
        val activity = open(listOf("https://p/1.png"), 0, ext = null)
        assertFalse(buttons(activity).contains(activity.getString(R.string.picture_action_character)))
        assertTrue(buttons(activity).contains(activity.getString(R.string.picture_action_save)))
    }

    @Test
    fun saveWritesThePictureToTheAlbumAndSaysSo() {
        // The picture travels as a data URL holding an 8 by 6 PNG, so saving it fetches nothing
        // from the network.
        val bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(0xFF3366CC.toInt()) }
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val picture = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)
        val activity = open(listOf(picture), 0)
        button(activity, activity.getString(R.string.picture_action_save)).performClick()
        // The toast appears only after later turns of the looper, so the test waits for it.
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        // single fails when the save inserted no row or more than one.
        val saved = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        // The MIME type follows the picture's PNG encoding.
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }

    @Test
    fun saveOfANetworkPictureFetchesItKeepsItUnderItsHashAndPutsItInTheAlbum() {
        val bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(0xFF66AA33.toInt()) }
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // the picture is one the app's server holds (an uploaded one, served back by its address)
        val upload = com.google.gson.JsonObject().apply {
            addProperty("name", "shore.png")
            addProperty("image", java.util.Base64.getEncoder().encodeToString(png))
        }
        // Uploads the picture to the local server's upload endpoint and browses the address it
        // answers with.
        val url = server.AppServer.get().endpoint("/api/xiaoyan/upload/image")!!.serve(upload).get("url").asString
        val activity = open(listOf(url), 0)
        button(activity, activity.getString(R.string.picture_action_save)).performClick()
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        // the downloader kept the fetched picture under the MD5 of its address, then the album got it
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val kept = java.io.File(activity.filesDir, "browser_picture/$md5")
        // A width of 30 shows that the kept file holds the full fetched picture.
        assertEquals(30, android.graphics.BitmapFactory.decodeFile(kept.path).width)
        val saved = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }

    @Test
    fun aLaunchTextWithoutPicturesOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        // With an empty list the action starts nothing, so no intent is recorded.
        createShowImagesAction(emptyList(), null, 0).invoke()
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
