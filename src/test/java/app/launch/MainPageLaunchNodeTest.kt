/*
 * AppLauncher runs the nodes it is given in order from a splash activity. MainPageLaunchNode
 * starts MainActivity on the "discover" tab and lets the chain go on only once that activity is
 * created, handing it to the next node as both context and input. NextNode records what it
 * receives and returns NodeResults.proceed().
 */
package app.launch

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.launch2.AppLauncher
import app.launch2.LaunchNode
import com.baidu.xiaoyan.home.MainActivity
import kotlinx.coroutines.GlobalScope
import noderesult.NodeResults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainPageLaunchNodeTest {

    /** The node after the main page node, as the chain hands it on. */
    private class NextNode : LaunchNode() {
        var context: Context? = null
        var input: Any? = null
        override suspend fun launch(c: Context, x: Any?): Any? {
            context = c
            input = x
            return NodeResults.proceed()
        }
    }

    @Test
    fun opensMainActivityOnTheExperimentTabAndGoesOnWithIt() {
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        val next = NextNode()
        AppLauncher(splash, GlobalScope).addNodes(listOf(MainPageLaunchNode(), next)).launch()
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("discover", intent.getStringExtra("current_tab"))
        // The next node has not run while the main page is only requested.
        assertEquals(null, next.context)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(main, next.context)
        // The created main page is passed as the input too, not only as the context.
        assertSame(main, next.input)
        // A second main page created later does not resume the finished node again.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The recorded context is still the first main page, so the finished node did not resume
        // again.
        assertSame(main, next.context)
    }
}
