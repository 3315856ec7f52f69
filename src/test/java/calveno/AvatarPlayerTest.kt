/*
 * Checks the avatar player that PelraLixManager creates for a key and licence file name, and
 * CalveNoAuth's licence check. showFigure puts a FrameLayout on a resumed activity, binds the
 * figure view only when one is given, calls init and idles the main looper. As a result, errors
 * posted to the main thread are in errors before the test asserts. The first two tests expect
 * exactly one error and no finish. The third waits on a latch for two licence answers.
 */
package calveno

import android.app.Activity
import android.os.Looper
import android.view.TextureView
import android.widget.FrameLayout
import app.asr.ErrorData
import asr.AsrPlayer
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import com.baidu.vis.core.auth.CalveNoAuth
import com.baidu.vis.virtual.license.AndroidLicenser
import humanview.HumanRenderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pelralix.PelraLixManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The voice session's figure: the talking-avatar player and its licence (sdks-1, sdks-2). */
@RunWith(RobolectricTestRunner::class)
class AvatarPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by onError; each test expects exactly one entry.
     */
    private val errors = mutableListOf<ErrorData>()
    private var finished = false
    private val callback = object : AsrPlayer.CallBack {
        override fun onPlayStart() {}
        override fun onPlayFinish() {
            finished = true
        }

        override fun onError(errorData: ErrorData) {
            errors.add(errorData)
        }
    }

    /**
     * bindView is called before init, so a null figure tests init with nothing bound.
     */
    private fun showFigure(figure: HumanRenderView?): FrameLayout {
        // the session's player, as its factory hands it out
        val player = PelraLixManager.getInstance().create("key", "idl-license_vk_virtual.android")
        // The factory must hand out a CalveNoController for these arguments.
        assertTrue(player is CalveNoController)
        // the session's view is on its page
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(page).also { page.setContentView(it) }
        player.setCallback(callback)
        if (figure != null) player.bindView(parent, figure)
        player.init(app, parent)
        shadowOf(Looper.getMainLooper()).idle()
        return parent
    }

    @Test
    fun aFigureIsNotShownWithoutItsLicence() {
        // With no valid licence, the one error is LICENSE and fatal, and no TextureView is added
        // to the parent.
        val parent = showFigure(HumanRenderView("/data/virtual_human/", "35"))
        assertEquals(ErrorType.LICENSE, errors.single().type)
        assertTrue(errors.single().isFatal)
        assertFalse(finished)
        assertFalse((0 until parent.childCount).any { parent.getChildAt(it) is TextureView })
    }

    @Test
    fun withoutTheFiguresResourcesNothingIsShown() {
        // Without a bound figure, init reports a RENDER error instead.
        showFigure(null)
        assertEquals(ErrorType.RENDER, errors.single().type)
        assertFalse(finished)
    }

    @Test
    fun theLicenceServerRefusesEveryKeyAndMissingParametersAreAParamError() {
        val answers = mutableListOf<Pair<Int, String>>()
        val threads = mutableListOf<String>()
        // The latch counts the two answers because they arrive on another thread, not during
        // initLicense itself.
        val done = CountDownLatch(2)
        val auth = CalveNoAuth()
        val cb = CalveNoAuth.Callback { code, msg ->
            answers.add(code to msg)
            threads.add(Thread.currentThread().name)
            done.countDown()
        }
        auth.initLicense(app, "app-id", "idl-license_vk_virtual.android", true, cb)
        // An empty id and an empty licence name must give LICENSE_PARAM_ERROR.
        auth.initLicense(app, "", "", true, cb)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // answers is read in call order, so the first entry belongs to the call with real-looking
        // parameters, which still is not SUCCESS.
        assertNotEquals(AndroidLicenser.ErrorCode.SUCCESS.ordinal, answers[0].first)
        assertNotEquals("license success", answers[0].second)
        assertEquals(AndroidLicenser.ErrorCode.LICENSE_PARAM_ERROR.ordinal, answers[1].first)
        // Both answers come on a thread named VHA, not on the test thread.
        assertEquals(listOf("VHA", "VHA"), threads)
    }
}
