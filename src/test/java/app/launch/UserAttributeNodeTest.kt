/*
 * Runs UserAttributeNode twice: from an activity that is finishing, it goes on from the
 * BaseActivity in front, succeeding with LoginSuccess(null) and switching its curContext to that
 * activity; from a live activity, it keeps that one as its curContext.
 */
package app.launch

import android.app.Activity
import com.baidu.newapp.appframework.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.LoginResult
import testutil.awaitOnMain

@RunWith(RobolectricTestRunner::class)
class UserAttributeNodeTest {

    @Test
    fun goesOnFromTheActivityInFrontWhenTheChainsActivityIsFinishing() {
        val front = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val closing = Robolectric.buildActivity(Activity::class.java).setup().get()
        // finish() puts the chain's activity in the finishing state the node must look past.
        closing.finish()
        val node = UserAttributeNode()

        assertEquals(LoginResult.LoginSuccess(null), awaitOnMain { node.run(closing, null) })
        assertSame(front, node.curContext)

        // A live activity is kept as the chain's context.
        val live = Robolectric.buildActivity(Activity::class.java).setup().get()
        awaitOnMain { node.run(live, null) }
        assertSame(live, node.curContext)
    }
}
