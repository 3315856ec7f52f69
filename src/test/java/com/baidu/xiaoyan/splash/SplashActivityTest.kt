/*
 * Drives the app's launch chain under Robolectric, once end to end and twice with hand-built
 * chains of LaunchNode objects that AppLauncher runs on GlobalScope. Each node's launch receives
 * the previous node's result, so the helper nodes below either return a fixed LoginResult or
 * record what they were handed and return NodeResults.proceed(). The chain runs in coroutines, so
 * each check first turns the main looper until the awaited state appears.
 */
package com.baidu.xiaoyan.splash

import android.app.Activity
import android.content.Context
import app.launch.WarmPermissionNode
import app.launch2.AppLauncher
import app.launch2.LaunchNode
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.login.CustomLoginActivity
import kotlinx.coroutines.GlobalScope
import noderesult.NodeResults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import protocol.PermissionCheckerHolder
import result.LoginResult
import start.AppDriver
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** start-1 and start-2: from the launcher through the agreement and the login page to the main screen. */
    @Test
    fun launcherRunsTheChainThroughAgreementAndLoginToTheMainScreen() {
        // AppDriver.launch hands back the activities shown, in order, so their classes spell out
        // the route from the splash screen to the main screen.
        val screens = AppDriver.launch(30_000).map { it.javaClass }
        assertEquals(listOf(SplashActivity::class.java, CustomLoginActivity::class.java, MainActivity::class.java), screens)
        assertTrue(PermissionCheckerHolder.getInstance().hasAgreed())
    }

    @Test
    fun agreementNodeWaitsForTheUserAndGoesOnOnceAgreed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: Any? = null
        AppLauncher(activity, GlobalScope).addNodes(listOf(WarmPermissionNode(), recording { result = it })).launch()
        turnMainLooperUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // While the agreement dialog is still open, the recording node has not run, so result is
        // still null.
        assertEquals(null, result)

        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        turnMainLooperUntil { result != null }
        assertTrue(PermissionCheckerHolder.getInstance().hasAgreed())
    }

    @Test
    fun aFailingNodeStopsTheChainAndSuccessValuesReachTheNextNode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val seen = mutableListOf<Any?>()
        val failing = object : LaunchNode() {
            override suspend fun launch(c: Context, x: Any?): Any? = NodeResults.failure<Any>(-1)
        }
        AppLauncher(activity, GlobalScope)
            .addNodes(listOf(node { NodeResults.ready("a") }, recording { seen.add(it) }, failing, recording { seen.add(it) }))
            .launch()
        turnMainLooperUntil { seen.isNotEmpty() }
        // The sleep and the idle give the chain time to reach any node after the failing one; only
        // "a", the value the ready node passed to the first recorder, may appear.
        Thread.sleep(50)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("a"), seen)
    }

    private fun node(result: () -> LoginResult<*>) = object : LaunchNode() {
        override suspend fun launch(c: Context, x: Any?): Any? = result()
    }

    private fun recording(onInput: (Any?) -> Unit) = object : LaunchNode() {
        override suspend fun launch(c: Context, x: Any?): Any? {
            // A null input is stored as Unit, so waits on result != null or on a non-empty list
            // still end when a node passes nothing on.
            onInput(x ?: Unit)
            return NodeResults.proceed()
        }
    }
}
