/*
 * Drives the newshare links end to end on a MainActivity built by Robolectric. link builds the URI
 * with the params JSON encoded into the query. After the main looper is idled, the share sheet or
 * the image fragment is looked up, and items reads the titles shown in the panel's RecyclerView.
 * Each test taps panel entries and checks the clipboard, toasts, UBCManager events and content
 * resolver inserts, and that the panel closes. The last test calls ShareSchemeDispatcher.invoke
 * directly, reads the refusal status from the entity's result and checks that no dialog appeared.
 */
package app.share

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.home.MainActivity
import com.wantalk.xiaoyan.R
import image.share.ShareImageFragment
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil
import java.io.File

/** The share links ("newshare") that the app's pages send: the share sheet, the image share dialog and the link's checks. */
@RunWith(RobolectricTestRunner::class)
class ShareSchemeDispatcherTest {

    private fun link(params: JSONObject?, path: String = "/shareDialog"): Uri =
        Uri.parse("xiaoyan://newshare$path" + (params?.let { "?params=" + Uri.encode(it.toString()) } ?: ""))

    /**
     * Reads only the children the RecyclerView has laid out, in layout order; every child must
     * contain a TextView with id title, so index 0 is the first entry shown.
     */
    private fun items(root: View): List<TextView> {
        val grid = root.findViewById<RecyclerView>(R.id.share_panel_rv)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.title) }
    }

    /**
     * A new MainActivity on each call, taken through create, start and resume by setup, so dialogs
     * and fragments have a live host.
     */
    private fun page() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Runs all posted main-looper tasks; every lookup of a dialog or fragment below comes after
     * it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aLinkShareShowsTheSheetWithThePlatformsAskedAndEachChannelClosesIt() {
        val page = page()
        val params = JSONObject().put("shareType", 0).put("source", "h5_activity").put("title", "A chat")
            .put("brief", "Come and see").put("link", "http://127.0.0.1/share/chat/7").put("dialogTitle", "Share the chat")
            .put("ubcExt", """{"from":"banner"}""").put("platforms", JSONArray(listOf("copyLink", "wechatSession")))
        val answers = mutableListOf<String?>()
        val handler = object : CallbackHandler {
            override fun handleSchemeDispatchCallback(callback: String?, params: String?) {
                answers += params
            }

            override fun getCurrentPageUrl(): String? = null
        }
        // With a handler the link returns true and the handler gets exactly one answer, status
        // "0", before the looper is idled.
        assertTrue(SchemeRouter.d(page, link(params), "inside", handler))
        assertEquals("0", JSONObject(answers.single()!!).getString("status"))
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet is ShareBottomSheetDialog && sheet.isShowing)
        val root = sheet.window!!.decorView
        assertEquals("Share the chat", root.findViewById<TextView>(R.id.share_panel_title).text)
        // The sheet shows only the two platforms asked for, in the order of the platforms array,
        // under their display titles.
        assertEquals(listOf("Copy link", "Friends"), items(root).map { it.text })
        // any() is used because the manager keeps events from earlier tests; a share_show event
        // with this link's source must be among them.
        assertTrue(UBCManager.getInstance().events.any {
            it.content.optString("slot") == "share_show" && it.content.optString("source") == "h5_activity"
        })

        // copy link: the link is on the clipboard, the tap is counted and the sheet closes
        (items(root)[0].parent as View).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("http://127.0.0.1/share/chat/7", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(page.getString(R.string.share_link_copied), ShadowToast.getTextOfLatestToast())
        // The from key of the ubcExt string in params shows up in the event's ext next to
        // share_name.
        assertTrue(UBCManager.getInstance().events.any {
            val ext = it.content.optJSONObject("ext")
            ext?.optString("share_name") == "copy_link" && ext.optString("from") == "banner"
        })
        assertFalse(sheet.isShowing)

        // a friend: the messenger app is not on this phone, so the share fails and says so
        assertTrue(SchemeRouter.route(page, link(params).toString()))
        idle()
        val again = ShadowDialog.getLatestDialog()
        (items(again.window!!.decorView)[1].parent as View).performClick()
        // Index 1 is the second platform in the array; a failed share still closes the sheet.
        assertEquals(page.getString(R.string.share_messenger_not_installed), ShadowToast.getTextOfLatestToast())
        assertFalse(again.isShowing)

        // the panel's close button closes the sheet without sharing
        assertTrue(SchemeRouter.route(page, link(params).toString()))
        idle()
        val closed = ShadowDialog.getLatestDialog()
        // The close button is part of the panel layout, not of the item list, so it is found by id
        // on the decor view.
        closed.window!!.decorView.findViewById<View>(R.id.share_panel_close).performClick()
        assertFalse(closed.isShowing)
    }

    @Test
    fun anImageShownAsAPictureOpensTheImageDialogWhoseSaveKeepsThePicture() {
        val page = page()
        // A small file of arbitrary bytes in the cache dir stands as the picture; the image JSON
        // goes into params as a string, not as a nested object.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "card.png").apply {
            writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3))
        }
        // showImage "1" sends the image to a ShareImageFragment tagged ShareDialogSchemeDispatcher
        // instead of the bottom sheet; removing it further down sends the same image to the sheet.
        val image = JSONObject().put("url", Uri.fromFile(picture).toString()).put("showImage", "1")
        val params = JSONObject().put("shareType", 1).put("source", "h5_card").put("image", image.toString())
        assertTrue(SchemeRouter.route(page, link(params).toString()))
        idle()
        val dialog = page.supportFragmentManager.findFragmentByTag("ShareDialogSchemeDispatcher") as ShareImageFragment
        val root = dialog.requireView()
        // img_layer gets exactly one child view for the image.
        assertEquals(1, root.findViewById<ViewGroup>(R.id.img_layer).childCount)
        // An image share lists Friends, Moments and Save image, so index 2 below is the save
        // entry.
        assertEquals(listOf("Friends", "Moments", "Save image"), items(root).map { it.text })

        (items(root)[2].parent as View).performClick()
        // The save finishes after the click returns, so the looper is turned until either outcome
        // toast appears, and then the success one is required.
        val results = listOf(page.getString(R.string.share_image_saved), page.getString(R.string.share_image_save_failed))
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() in results }
        assertEquals(page.getString(R.string.share_image_saved), ShadowToast.getTextOfLatestToast())
        // The save leaves exactly one insert into the content resolver, aimed at external images
        // with a png mime type.
        val saved = shadowOf(page.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // Once idled, the fragment is gone from the manager, so saving also closes the image
        // dialog.
        idle()
        assertNull(page.supportFragmentManager.findFragmentByTag("ShareDialogSchemeDispatcher"))

        // the same image without showImage goes to the share sheet
        image.remove("showImage")
        assertTrue(SchemeRouter.route(page, link(params.put("image", image.toString())).toString()))
        idle()
        assertEquals(listOf("Friends", "Moments", "Save image"), items(ShadowDialog.getLatestDialog().window!!.decorView).map { it.text })
    }

    @Test
    fun aShareWithNothingToSendFailsAndStillClosesThePanel() {
        val page = page()
        // no platforms: a link share gets friend, moments and copy link; without a link, copy link has nothing to copy
        val params = JSONObject().put("shareType", 0).put("source", "h5").put("title", "A chat")
        assertTrue(SchemeRouter.route(page, link(params).toString()))
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Friends", "Moments", "Copy link"), items(sheet.window!!.decorView).map { it.text })
        (items(sheet.window!!.decorView)[2].parent as View).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // hasPrimaryClip false shows that no clip was written at all, not even an empty one.
        assertFalse(clipboard.hasPrimaryClip())
        assertFalse(sheet.isShowing)

        // a picture that cannot be read is not saved
        val image = JSONObject().put("url", Uri.fromFile(File(page.cacheDir, "gone.png")).toString())
        assertTrue(SchemeRouter.route(page, link(JSONObject().put("shareType", 1).put("source", "h5").put("image", image.toString())).toString()))
        idle()
        val imageSheet = ShadowDialog.getLatestDialog()
        (items(imageSheet.window!!.decorView)[2].parent as View).performClick()
        // The failure toast appears only after further looper turns, and no insert reaches the
        // content resolver.
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() == page.getString(R.string.share_image_save_failed) }
        assertTrue(shadowOf(page.contentResolver).insertStatements.isEmpty())
        assertFalse(imageSheet.isShowing)
    }

    /**
     * Builds the entity the way the host does, reading the path first, calls invoke with no
     * handler, requires false and returns the status written to the result.
     */
    private fun status(context: Context, uri: Uri, source: String = "inside"): String {
        val entity = UnitedSchemeEntity(uri, source)
        entity.getPath(true)
        assertFalse(ShareSchemeDispatcher().invoke(context, entity, null))
        return entity.result.getString("status")
    }

    @Test
    fun aLinkThatCannotBeSharedIsRefusedWithItsReason() {
        val page = page()
        val params = JSONObject().put("shareType", 0).put("source", "h5").put("link", "http://127.0.0.1/x")
        val shown = ShadowDialog.getShownDialogs().size
        // Each case changes one thing from a valid link: outside source gives 401, an application
        // context instead of an activity gives 202, and no path gives 202. The shareImage path
        // gives 302, and no params, shareType 3 or an empty source give 202.
        assertEquals("401", status(page, link(params), source = "outside"))
        assertEquals("202", status(RuntimeEnvironment.getApplication(), link(params)))
        assertEquals("202", status(page, link(params, path = "")))
        assertEquals("302", status(page, link(params, path = "/shareImage")))
        assertEquals("202", status(page, link(null)))
        assertEquals("202", status(page, link(JSONObject(params.toString()).put("shareType", 3))))
        assertEquals("202", status(page, link(JSONObject(params.toString()).put("source", ""))))
        // The shown-dialog count is taken before the cases and compared after, so none of the
        // refused links showed a dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
