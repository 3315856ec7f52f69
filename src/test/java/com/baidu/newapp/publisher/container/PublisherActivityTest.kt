/*
 * Tests the publisher page through its action store. The page is built with a source and a bot map
 * in its intent, and its private lazy store is pulled out by reflection. A middleware appended to
 * that store records every dispatched action in seen, so tests can check both views and the exact
 * action stream. find searches the decor view tree for the first view of a type, and states
 * narrows the stream to publish-button state changes. Several tests go all the way to the album
 * picker and the app's test server, handing results back to the page with receiveResult.
 */
package com.baidu.newapp.publisher.container

import ai.LiveDataHolder
import android.content.Intent
import android.graphics.Color
import album.ImageViewHolder
import androidx.recyclerview.widget.RecyclerView
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import com.baidu.newapp.publisher.component.bottom.BottomAction.PublishBtnStateChanged
import com.baidu.newapp.publisher.component.bottom.BottomView
import com.baidu.newapp.publisher.component.brief.BriefAction
import com.baidu.newapp.publisher.component.cover.CoverAction
import com.baidu.newapp.publisher.component.datacollection.DataCollectionAction.CollectCompletion
import com.baidu.newapp.publisher.component.publish.PublishAction
import com.baidu.newapp.publisher.component.publish.PublishPlugin
import com.baidu.newapp.publisher.component.selectimg.SelectImgAction.SelectImgCompletion
import com.baidu.newapp.publisher.component.title.TitleAction
import com.baidu.newapp.publisher.component.title.TitleView
import com.baidu.newapp.publisher.component.topbar.TopbarAction
import com.baidu.newapp.publisher.selectimage.SelectImageActivity
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.wantalk.xiaoyan.R
import datastore.DataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.PublishEndpoints
import testutil.DevicePictures
import testutil.showPicturesOf
import testutil.turnMainLooperUntil
import welcome.PublisherReqInfo
import java.net.URL

/** The publisher page: its store, its publish button's states and tips, its cover, its data collection, its cover picker and its publish. */
@RunWith(RobolectricTestRunner::class)
class PublisherActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh page; the bot extra
     * is a map whose id is b1.
     */
    private val page = Robolectric.buildActivity(
        PublisherActivity::class.java,
        Intent().putExtra("source", "x").putExtra("bot", hashMapOf<Any, Any>("id" to "b1")),
    ).setup().get()

    /**
     * Kotlin keeps a `by lazy` property's Lazy in a field with a $delegate suffix, and its value
     * is the page's store. The recorder below is added after setup, so actions dispatched during
     * setup never appear in seen; it calls next.proceed, so recording never stops an action.
     */
    private val store = PublisherActivity::class.java.getDeclaredField("store\$delegate")
        .apply { isAccessible = true }.get(page).let { (it as Lazy<*>).value as DataStore }

    /** The actions that pass every middleware, in order. */
    private val seen = mutableListOf<Action>().also { seen ->
        store.middlewares += Middleware { s, action, next -> seen += action; next.proceed(s, action) }
    }

    /**
     * Depth first, children in index order; returns the view itself when it already matches.
     */
    private fun <T : View> find(type: Class<T>, view: View = page.window.decorView): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(type, view.getChildAt(it)) }
        else -> null
    }

    /**
     * Each state holds two numbers, for example (1, 0) once title and cover are set and (0, 1)
     * while the brief is over its limit.
     */
    private fun states() = seen.filterIsInstance<PublishBtnStateChanged>()

    @Test
    fun thePageFillsItsStoreFromTheIntentAndStartsItsParts() {
        val info = store.findState(PublisherReqInfo::class.java)!!
        assertEquals("x", info.source)
        assertEquals("b1", info.bot["id"])
        // InitAction reached the bot's middleware, whose own InitAction reached its reducer
        assertEquals(Unit, store.findState(LiveDataHolder::class.java)!!.liveData.value)
        // The page keeps the screen on while it is open.
        assertTrue(page.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        page.onBackPressed()
        // Back is dispatched as BackPressedAction and turns into the top bar's TriggerFinish;
        // these are the only two actions seen because setup's actions came before the recorder.
        assertEquals(listOf(PublisherContainerAction.BackPressedAction, TopbarAction.TriggerFinish), seen)
        assertTrue(page.isFinishing)
    }

    @Test
    fun thePublishButtonIsReadyOnlyWithTitleCoverAndShortBriefAndPublishesThem() {
        val button = find(BottomView::class.java)!!
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.publisher_tip_missing_title_cover), ShadowToast.getTextOfLatestToast())
        // With no title and no cover the click only shows a toast, and alpha 0.4 is the not-ready
        // look.
        assertEquals(0.4f, button.alpha)

        // a tap on the cover opens the picker; the picture it gives is shown as the cover
        find(TitleView::class.java)!!.setText("A red day")
        // The title is set before the cover, so the cover's arrival is what makes the button
        // ready; the tap on the cover's parent view opens the picker.
        showPicturesOf(page)
        (find(SimpleDraweeView::class.java)!!.parent as View).performClick()
        // The picture and the read permission are set up after the picker was asked for but before
        // it is built, so its grid loads them.
        val red = DevicePictures.register().add(page, "red.jpg", "Camera", Color.RED)
        shadowOf(page).grantPermissions(kb.AlbumSlideController.READ_PERMISSION)
        val asked = shadowOf(page).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(SelectImageActivity::class.java, asked).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        turnMainLooperUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2400)
        (grid.findViewHolderForAdapterPosition(1) as ImageViewHolder).checkedMark.performClick()
        // Position 1 is the first picture after the camera cell; idling settles its tick before
        // confirming.
        shadowOf(Looper.getMainLooper()).idle()
        picker.findViewById<View>(R.id.ugc_confirm).performClick()
        assertTrue(picker.isFinishing)
        // The picker returns the chosen picture as a file URI string under "data".
        assertEquals(Uri.fromFile(red).toString(), shadowOf(picker).resultIntent.getStringExtra("data"))
        shadowOf(page).receiveResult(asked, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The cover is applied asynchronously; CoverShown(true) marks it as shown.
        turnMainLooperUntil { seen.contains(CoverAction.CoverShown(true)) }
        assertEquals(PublishBtnStateChanged(1, 0), states().last())
        store.dispatch(BriefAction.BriefOverLimit(true))
        // An over-limit brief turns (1, 0) into (0, 1), and the click then only toasts about the
        // brief.
        assertEquals(PublishBtnStateChanged(0, 1), states().last())
        button.performClick()
        assertEquals(page.getString(R.string.publisher_tip_brief_too_long), seen.filterIsInstance<TopbarAction.TriggerToast>().last().toast)
        store.dispatch(BriefAction.BriefOverLimit(false))
        assertEquals(1f, button.alpha)

        val connectivity = shadowOf(page.getSystemService(ConnectivityManager::class.java))
        val online = page.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // An active network that reports disconnected is enough to stop the click at the
        // no-network toast; the saved info is restored afterwards so the next click can publish.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        button.performClick()
        assertEquals(page.getString(R.string.publisher_tip_no_network), seen.filterIsInstance<TopbarAction.TriggerToast>().last().toast)
        connectivity.setActiveNetworkInfo(online)

        button.performClick()
        // The publishing click moves the button to (2, 1), locks the title and shows the progress
        // bar; a second click while publishing dispatches no new state.
        assertTrue(seen.contains(PublishBtnStateChanged(2, 1)))
        assertTrue(seen.contains(TitleAction.EditableAction(false)))
        assertEquals(View.VISIBLE, find(ProgressBar::class.java)!!.visibility)
        seen.clear()
        button.performClick()
        assertFalse(seen.any { it is PublishBtnStateChanged })

        // the title and the cover (uploaded) go to the server, which keeps the post; the publish ends done
        turnMainLooperUntil { seen.any { it is PublishAction.NotifyPublishStatus && it.status != 1 } }
        // The wait ended at the first status other than 1, the start; here the publish ends at 5.
        assertEquals(PublishAction.NotifyPublishStatus(5), seen.last { it is PublishAction.NotifyPublishStatus })
        val post = PublishEndpoints.get().posts().last()
        assertEquals("A red day", post.get("title").asString)
        // The URL on the post serves the same bytes as the red device picture, so the cover was
        // uploaded unchanged.
        assertTrue(red.readBytes().contentEquals(URL(post.get("cover").asString).readBytes()))
        // After success the button is (1, 2) again, the progress bar is hidden and the title is
        // editable; a further click and a back press leave that state last and finish the page.
        assertTrue(seen.contains(PublishBtnStateChanged(1, 2)))
        assertEquals(View.GONE, find(ProgressBar::class.java)!!.visibility)
        assertTrue(seen.contains(TitleAction.EditableAction(true)))
        button.performClick()
        page.onBackPressed()
        assertEquals(PublishBtnStateChanged(1, 2), states().last())
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPublishTheServerRefusesEndsFailedAndTheButtonIsReadyAgain() {
        val server = AppServer.get()
        val publish = server.endpoint(PublishPlugin.PUBLISH_PATH)!!
        // Every publish is refused with a bad-request error. The original handler is saved first
        // and restored in finally, because the server outlives this test.
        server.route(PublishPlugin.PUBLISH_PATH) { throw AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "refused") }
        try {
            find(TitleView::class.java)!!.setText("t")
            showPicturesOf(page)
            val blue = DevicePictures.register().add(page, "blue.jpg", "Camera", Color.BLUE)
            store.dispatch(CoverAction.ClickChangeCover)
            // Result code 1 with a "data" extra is what the page takes as a picked cover.
            shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, 1,
                Intent().putExtra("data", Uri.fromFile(blue).toString()))
            turnMainLooperUntil { seen.contains(CoverAction.CoverShown(true)) }
            val button = find(BottomView::class.java)!!
            button.performClick()
            turnMainLooperUntil { seen.any { it is PublishAction.NotifyPublishStatus && it.status != 1 } }
            // The refused publish ends at status 8, and the button is back to (1, 2) at full
            // alpha.
            assertEquals(PublishAction.NotifyPublishStatus(8), seen.last { it is PublishAction.NotifyPublishStatus })
            assertEquals(PublishBtnStateChanged(1, 2), states().last())
            assertEquals(1f, button.alpha)
        } finally {
            server.route(PublishPlugin.PUBLISH_PATH, publish)
        }
    }

    @Test
    fun aPublishStartCollectsTheTitle() {
        val title = find(TitleView::class.java)!!
        title.setText("ab")
        title.setText("abc")
        // Two non-empty texts in a row give a single EmptyStatusChanged(false), because only a
        // change in emptiness is dispatched.
        assertEquals(listOf<Action>(TitleAction.EmptyStatusChanged(false)), seen.filterIsInstance<TitleAction.EmptyStatusChanged>())

        // Status 1 starts a publish, which collects the form; the resulting CollectCompletion
        // carries the title typed above.
        store.dispatch(PublishAction.NotifyPublishStatus(1))
        assertEquals("abc", seen.filterIsInstance<CollectCompletion>().single().data!!.title)
    }

    @Test
    fun theCoverClickOpensTheBrowserAndThePickersResultReachesTheStore() {
        // ClickCover with a path opens the picture browser, not the picker.
        store.dispatch(CoverAction.ClickCover("/sdcard/p.jpg", true))
        val browser = shadowOf(page).nextStartedActivity
        assertEquals(LightPictureBrowseActivity::class.java.name, browser.component!!.className)

        store.dispatch(CoverAction.ClickChangeCover)
        val picker = shadowOf(page).nextStartedActivityForResult
        // The picker is started with request code 1 and is handed the page's source extra.
        assertEquals(1, picker.requestCode)
        assertEquals(SelectImageActivity::class.java.name, picker.intent.component!!.className)
        assertEquals("x", picker.intent.getStringExtra("source"))

        // Result code 0 brings data but yields no SelectImgCompletion; code 1 passes on both
        // "data" and the is_model flag.
        shadowOf(page).receiveResult(picker.intent, 0, Intent().putExtra("data", "q"))
        assertFalse(seen.any { it is SelectImgCompletion })
        store.dispatch(CoverAction.ClickChangeCover)
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, 1,
            Intent().putExtra("data", "p").putExtra("is_model", true))
        assertEquals(SelectImgCompletion("p", true), seen.last())
    }
}
