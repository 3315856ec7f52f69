/*
 * Runs application startup in a fixed order: crash reporting, logging, optional analytics setup,
 * preload work, night mode defaults and plugin hosting. Analytics setup runs only when both
 * guarding checks pass. Preload work is started inside initialize, before night mode and plugin
 * setup.
 */
package app.startup

import analytics.AnalyticsManager
import android.app.Application
import appcontext.AppContextHolder
import com.baidu.pyramid.runtime.multiprocess.a_2
import com.baidu.searchbox.skin.NightModeHelper
import com.baidu.ubc.e0_2
import com.baidu.webkit.sdk.WebKitFactory
import crash.CrashReportInitializer
import log.LogInitializer
import plugin.PluginHost
import preload.PreloadManager
import process.ProcessChecker

class AppInitializer(newApplication: Application) {

    private val application: Application = newApplication

    fun initialize() {
        CrashReportInitializer.init()
        WebKitFactory.setEnableIntegratedCrashpad(false)
        LogInitializer.init(application)
        if (a_2.g() && ProcessChecker.isEnabled()) {
            e0_2.a()
            AnalyticsManager.getInstance().setState("0")
        }
        initDelayed()
        NightModeHelper.setNightModeSwitcherState(false)
        NightModeHelper.c(false)
        PluginHost.getInstance().init(application)
    }

    fun initDelayed() {
        // All three preload calls get the same application context and run in the order schedule,
        // start, prepare.
        PreloadManager.schedule(AppContextHolder.getAppContext(), 2000)
        PreloadManager.start(AppContextHolder.getAppContext())
        PreloadManager.prepare(AppContextHolder.getAppContext())
    }
}
