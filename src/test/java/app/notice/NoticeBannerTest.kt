/*
 * Checks IM notice banners. MessageDispatcher.dispatch puts a banner on the content of the
 * activity in front, and the test finds it by walking that content's views for the title id. The
 * banner hides on its own after a delay and opens the notice's link on a tap. A TopBanner hidden
 * with hideImmediately must stop receiving skin mode changes.
 */
package app.notice

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.banner.TopBanner
import com.baidu.searchbox.skin.model.SkinModeType
import com.baidu.xiaoyan.home.settings.AboutActivity
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import skin.SkinModeControllerHolder
import java.time.Duration
import testutil.views

/** An IM notice as MessageDispatcher hands it on: a banner on the app's screen in front. */
@RunWith(RobolectricTestRunner::class)
class NoticeBannerTest {
    @Test
    fun aNoticeShowsABannerThatHidesByItselfAndWhoseTapOpensItsLinkFromIm() {
        val page = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val content = page.findViewById<ViewGroup>(android.R.id.content)
        // Reads the titles afresh on every call, so an empty list means no banner is attached any
        // more.
        val titles = { views(content).filter { it.id == R.id.popup_notice_title }.map { (it as TextView).text.toString() } }

        MessageDispatcher.dispatch(listOf(WXMessageModel(title = "T", description = "D", schema = "xiaoyan://nowhere/open?a=1")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("T"), titles())
        // eight seconds later it is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertTrue(titles().isEmpty())

        MessageDispatcher.dispatch(listOf(WXMessageModel(title = "T2", schema = "xiaoyan://nowhere/open?a=1")))
        shadowOf(Looper.getMainLooper()).idle()
        val banner = views(content).first { it.id == R.id.notice_top_popup_content }.parent as View
        val now = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point, 50 ms apart, make a tap; the 500 ms of idling lets
        // the click and the activity start run.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data!!
        // The opened link gains cmdFrom=im and keeps its own a=1 query, and the banner is gone
        // after the tap.
        assertEquals("im", opened.getQueryParameter("cmdFrom"))
        assertEquals("1", opened.getQueryParameter("a"))
        assertTrue(titles().isEmpty())
    }

    @Test
    fun aBannerHiddenAtOnceNoLongerFollowsSkinChanges() {
        val context = RuntimeEnvironment.getApplication()
        var restyled = 0
        val banner = object : TopBanner(context) {
            override val layoutId get() = R.layout.layout_notice_top_popup
            override val dismissAction: (() -> Unit)? = null
            override fun onContentInflated(root: View) {}
            override fun onSkinModeChanged(skinMode: SkinModeType) { restyled++ }
        }
        banner.show(FrameLayout(context))
        // The banner is hidden right after show, before any skin change, so the night and day
        // changes that follow must reach onSkinModeChanged zero times.
        banner.hideImmediately()
        SkinModeControllerHolder.getController().setSkinMode(SkinModeType.NIGHT)
        SkinModeControllerHolder.getController().setSkinMode(SkinModeType.DAY)
        assertEquals(0, restyled)
    }
}
