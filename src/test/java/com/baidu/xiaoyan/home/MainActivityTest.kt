/*
 * Starts MainActivity with Robolectric and checks what its tabs, back handling and event-bus
 * subscribers do. start() applies optional extras to the launch intent, runs the full setup
 * lifecycle, keeps the controller and drains the main looper, so posted work has run before any
 * assertion. Events are posted on BdEventBus and followed by idle() because their effects land on
 * the main thread. tearDown destroys every started activity and clears DefaultRouter.`$ic`. One
 * test swaps a proxy into that static field, so without the reset it would reach the tests after
 * it.
 */
package com.baidu.xiaoyan.home

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cache.ChunkCache
import androidx.viewpager2.widget.ViewPager2
import app.pushdialog.PushCardDialog
import app.pushdialog.PushDialogHelper
import preferences.AppPreferences
import chatevent.ChatEvent
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.titan.sdk.runtime.InterceptResult
import com.baidu.titan.sdk.runtime.Interceptable
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.settings.AboutActivity
import events.EventRouter
import homeevent.SecondBadgeEvent
import homeevent.TabSwitchEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import render.DefaultRouter
import render.ViewRenderer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Holds every controller that start() created, so tearDown can move each one through pause,
     * stop and destroy.
     */
    private val started = ArrayList<ActivityController<MainActivity>>()

    private fun start(extras: Intent.() -> Unit = {}): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply(extras)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        started.add(controller)
        idle()
        return controller.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        DefaultRouter.`$ic` = null
    }

    @Test
    fun firstBackShowsTheToastAndASecondWithinTwoSecondsFinishes() {
        val activity = start()
        // The first back press only warns with the toast. The second follows at once, well inside
        // two seconds, and finishes the activity.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.exit_press_ensure_text), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theChunkCacheStaysOpenWhileTheMainPageRuns() {
        start()
        assertTrue(ChunkCache.getInstance().isOpen)
    }

    @Test
    fun opensOnTheIntentTabAndChecksForUpdatesWithTheIntentType() {
        val activity = start { putExtra("current_tab", "discover"); putExtra("update_check_type", 2) }
        // The "discover" extra selects pager page 1 and "mine" selects page 2. The
        // update_check_type extra reaches EventRouter as its checkType.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertEquals(2, EventRouter.getInstance(activity).checkType)
    }

    @Test
    fun tabSwitchEventShowsTheMinePageAndReportsTheSwitch() {
        val activity = start()
        // Clearing the recorded events first means only the reports caused by this tab switch can
        // match.
        UBCManager.getInstance().events.clear()
        BdEventBus.getDefault().post(TabSwitchEvent("mine"))
        idle()
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertTrue(UBCManager.getInstance().events.any {
            // The switch is reported with the names of the pages it went from and to, not their
            // indexes.
            it.content.optString("from") == "history_list" && it.content.optString("to") == "my_page"
        })
    }

    @Test
    fun minePageReportsItsPageAndOpensAbout() {
        val activity = start()
        UBCManager.getInstance().events.clear()
        BdEventBus.getDefault().post(TabSwitchEvent("mine"))
        idle()
        assertTrue(UBCManager.getInstance().events.any {
            it.content.optString("page") == "my_page" && it.content.optString("type") == "page"
        })
        // The about entry of the mine page is clickable once the switch has shown that page.
        activity.findViewById<View>(R.id.tv_my_page_about).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun secondBadgeEventShowsTheCountOnTheDiscoverTab() {
        val activity = start()
        BdEventBus.getDefault().post(SecondBadgeEvent(5))
        idle()
        val badge = activity.findViewById<TextView>(R.id.badge_view_second)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("5", badge.text.toString())
        // A count of 0 hides the badge instead of showing "0".
        BdEventBus.getDefault().post(SecondBadgeEvent(0))
        idle()
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun chatEventOffersThePushCardOncePerType() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationsEnabled(false)
        // With notifications off and no stored dialog status, the first ChatEvent is able to show
        // the push card.
        AppPreferences.getSharedPrefs().putString(PushDialogHelper.PREF_KEY_DIALOG_STATUS, null)
        val activity = start()
        BdEventBus.getDefault().post(ChatEvent())
        idle()
        val card = activity.supportFragmentManager.findFragmentByTag("PushCardDialog") as PushCardDialog
        card.dismiss()
        idle()
        // A second ChatEvent after the card is dismissed shows no new card, so the card is offered
        // only once.
        BdEventBus.getDefault().post(ChatEvent())
        idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("PushCardDialog"))
    }

    @Test
    fun rendersTheRootOncePerCreation() {
        val rendered = ArrayList<Pair<ViewGroup, String?>>()
        val renderer = object : ViewRenderer {
            override fun attach(context: Context) {}
            override fun render(context: Context, viewGroup: ViewGroup, type: String?) {
                rendered.add(viewGroup to type)
            }
        }
        // The proxy implements Interceptable: invokeV returns an InterceptResult whose objValue is
        // the recording renderer, and every other method returns null.
        DefaultRouter.`$ic` = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Interceptable::class.java)) { _, method, _ ->
            if (method.name == "invokeV") InterceptResult().apply { objValue = renderer } else null
        } as Interceptable
        val activity = start()
        // Exactly one render call is expected, on root_fl with a null type.
        assertEquals(listOf(activity.findViewById<ViewGroup>(R.id.root_fl) to null), rendered)
    }
}
