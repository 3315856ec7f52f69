/*
 * Checks BrowserStatusController's loading and error states on a resumed activity. showError
 * replaces loading, and the retry view in the controller's layout reaches the listener. Turning
 * loading off takes effect only after a delay, and hide clears the error.
 */
package browserstatus

import android.app.Activity
import android.view.View
import com.baidu.xiaoyan.R
import loading.LoadingPageEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BrowserStatusControllerTest {

    @Test
    fun loadingThenErrorThenRetryReachesListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = BrowserStatusController(activity)
        var retries = 0
        controller.setListener(object : LoadingPageEvents.Listener {
            override fun onRetry() { retries++ }
        })
        controller.setLoading(true)
        assertTrue(controller.isLoading())

        controller.showError()
        assertFalse(controller.isLoading())
        assertTrue(controller.isErrorShowing())
        // Clicking R.id.tv_retry in the controller's view must call onRetry exactly once.
        controller.getView().findViewById<View>(R.id.tv_retry).performClick()
        assertEquals(1, retries)
    }

    @Test
    fun hidingLoadingWaitsAndHiddenViewReportsNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = BrowserStatusController(activity)
        controller.setLoading(true)
        controller.setLoading(false)
        // Turning loading off is not immediate: isLoading stays true right after the call.
        assertTrue(controller.isLoading())
        // Advancing the main looper by 850 ms lets the delayed hide run.
        ShadowLooper.idleMainLooper(850, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(controller.isLoading())

        controller.showError()
        // hide takes the error away, so isErrorShowing reads false.
        controller.hide()
        assertFalse(controller.isErrorShowing())
    }
}
