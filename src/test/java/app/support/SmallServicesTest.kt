/*
 * Covers three small helpers: ToastUtils' centred text toast together with
 * showToastIfDisconnected, the ThrottleGate click throttle, and LocalImageUris, which maps local
 * file paths to stable links. Toasts go through the main looper, so it is idled before ShadowToast
 * is read. The throttle test uses real sleeps, so its outcome depends on wall-clock timing.
 */
package app.support

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import app.image.ToastUtils
import app.throttle.ThrottleGate
import app.toast.showToastIfDisconnected
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The small shared services: the app's toast, the click throttle and the local image links of web pages. */
@RunWith(RobolectricTestRunner::class)
class SmallServicesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theChatsTextToastsShowInTheMiddleAndTheOfflineCheckShowsOneOnlyOffline() {
        ToastUtils.showToastText(app, "saved")
        // The toast is shown through the main looper, so the looper must be idled before
        // ShadowToast sees it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)

        ShadowToast.reset()
        // Robolectric starts with a connected active network, so the call returns true and shows
        // no toast.
        assertTrue(showToastIfDisconnected(app, R.string.sunday))
        assertEquals(0, ShadowToast.shownToastCount())
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(showToastIfDisconnected(app, R.string.sunday))
        assertEquals(app.getString(R.string.sunday), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSecondCallWithinTheWindowIsThrottledAndDoesNotMoveIt() {
        // ThrottleGate is one shared instance, so the time of its last accepted call carries
        // across every call here.
        val gate = ThrottleGate.INSTANCE
        assertFalse(gate.isThrottled(800))
        Thread.sleep(100)
        // Called 100 ms after the accepted call, this reports a throttle. Being throttled must not
        // move the window's start, which the next two checks rely on.
        assertTrue(ThrottleGate.isThrottledDefault(gate, 0, 1, null))
        Thread.sleep(150)
        // 250 ms after the accepted call: still inside an 800 ms window, outside a 200 ms one
        assertTrue(gate.isThrottled(800))
        assertFalse(gate.isThrottled(200))
    }

    @Test
    fun aLocalImageKeepsItsLinkAndTwoImagesGetTwoLinks() {
        // The same path always gets back the same link, and different paths get different links.
        // Links parsed back to a Uri lead to their path again.
        val a = LocalImageUris.getOrCreateUri("/sdcard/a.jpg")
        val b = LocalImageUris.getOrCreateUri("/sdcard/b.jpg")
        assertTrue(a.startsWith("newapplocalimages://p="))
        assertEquals(a, LocalImageUris.getOrCreateUri("/sdcard/a.jpg"))
        assertNotEquals(a, b)
        assertTrue(LocalImageUris.containsUri(Uri.parse(b)))
        assertEquals("/sdcard/b.jpg", LocalImageUris.getKeyByUri(Uri.parse(b)))
        // A well-formed link that was never handed out is not known.
        assertFalse(LocalImageUris.containsUri(Uri.parse("newapplocalimages://p=1")))
        // A null Uri gives back the empty string rather than null.
        assertEquals("", LocalImageUris.getKeyByUri(null))
    }
}
