/*
 * Checks the start-up order in one pass: first what the application starts at once, then, after
 * ProtocolAgreementHolder.notifyAgreed, what is held back until the privacy agreement. The first
 * group is read from static state left by the application's start, so the test relies on
 * Robolectric having created the application before it runs. Work that lands on the main looper
 * after the agreement is awaited with turnMainLooperUntil. The other checks are made straight
 * after notifyAgreed, so those steps must complete within that call.
 */
package app.startup

import analytics.AnalyticsManager
import app.asr.AsrServiceHolder
import app.asr.HostAsrService
import com.baidu.cyberplayer.sdk.DuMediaInstall
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.ng.browser.init.b_2
import com.baidu.searchbox.skin.NightModeHelper
import com.baidu.searchbox.util.BaiduIdentityManager
import com.baidu.webkit.sdk.WebKitFactory
import config.ConfigStore
import crash.CrashReportInitializer
import log.LogInitializer
import nativeconfig.NativeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preload.PreloadManager
import protocol.ProtocolAgreementHolder
import storage.Storage
import testutil.turnMainLooperUntil

/** The app's start-up: the SDKs the application starts at once, and those it starts only after the privacy agreement. */
@RunWith(RobolectricTestRunner::class)
class AppStartupTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theAppStartsItsSdksAtOnceAndTheRestOnlyAfterTheUserAgrees() {
        assertTrue(CrashReportInitializer.initialized)
        assertFalse(WebKitFactory.integratedCrashpadEnabled)
        assertSame(app, LogInitializer.application)
        assertEquals("0", AnalyticsManager.getInstance().state)
        // takeLast keeps the check to the three most recent preload steps, which must be schedule,
        // start and prepare in that order.
        assertEquals(listOf("schedule", "start", "prepare"), PreloadManager.steps.takeLast(3))
        assertFalse(NightModeHelper.isNightMode())
        // nothing that waits for the agreement has run for this start
        assertNotSame(app, b_2.started)
        assertNotSame(app, NativeConfig.getInstance().application)
        assertNull(ConfigStore.getString("camera", null))

        ProtocolAgreementHolder.getInstance().notifyAgreed()

        // b_2.started and the NativeConfig key are read right after notifyAgreed without turning
        // the looper, so they must be set synchronously within it.
        assertSame(app, b_2.started)
        assertEquals("75369689", NativeConfig.getInstance().configKey)
        assertTrue(DuMediaInstall.isCoreLoaded())
        val media = DuMediaInstall.mediaContext!!
        assertSame(app, media.getAppContext())
        // The media player's client id must be the same uid that BaiduIdentityManager hands out.
        assertEquals(BaiduIdentityManager.getInstance().uid, media.getCyberGlobalOptions().getClientId())
        assertTrue(ServiceManager.getService<HostAsrService>(AsrServiceHolder.asrService).initialized)
        // The storage init runs through the main looper, so it is waited for rather than read at
        // once.
        turnMainLooperUntil { Storage.StorageInit.startedWith === app }
        // the host's cloud-config fetch, which waits for the agreement as well
        turnMainLooperUntil { ConfigStore.getString("camera", null) != null }
    }
}
