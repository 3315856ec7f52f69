/*
 * Calls LaunchRouter.launch on the application context while no main page exists and checks that
 * SplashActivity is started with update_check_type 2.
 */
package app.launch4

import com.baidu.xiaoyan.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opening the app from outside when it does not run starts it from its splash screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchRouterTest {
    @Test
    fun withNoMainPageTheAppStartsFromTheSplashAskingForALinkUpdateCheck() {
        val app = RuntimeEnvironment.getApplication()
        LaunchRouter().launch(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        // The default of 0 makes a missing extra fail the assert.
        assertEquals(2, started.getIntExtra("update_check_type", 0))
    }
}
