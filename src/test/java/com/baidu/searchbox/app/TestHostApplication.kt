/*
 * Resets the host application for every Robolectric test, because process-wide singletons outlive
 * each test's application. Before the real start it tears down the activities the previous test
 * left open. It then tracks new activities through lifecycle callbacks in a companion list that
 * survives across tests. After super.onCreate it re-attaches the shared page launcher, restores
 * the default chat router, starts the server through AppDriver and empties the feed prefetch.
 */
package com.baidu.searchbox.app

import android.app.Activity
import android.os.Bundle
import app.discovery.FeedFetcher
import com.baidu.pyramid.runtime.service.ServiceManager
import pagelauncher.PageLauncherHolder
import router.ChatRouter
import voice.scheme.DuplexVoiceRouter
import androidx.test.platform.app.InstrumentationRegistry
import start.AppDriver

/**
 * The application Robolectric uses in tests (it picks Test<name of the manifest's application>): the
 * host application, pointed at the stand-in app server before any of the app's code runs, as the
 * start command points it.
 */
class TestHostApplication : HostApplication() {
    override fun onCreate() {
        // Each test is a fresh process for the app: screens an earlier test left open are closed, so
        // that they no longer hear the app's events.
        leftOpen.toList().forEach { activity ->
            val host = InstrumentationRegistry.getInstrumentation()
            // Each step is wrapped in runCatching, so an activity that is already paused, stopped
            // or failing does not stop the others from closing or break this test's start.
            runCatching { host.callActivityOnPause(activity) }
            runCatching { host.callActivityOnStop(activity) }
            runCatching { host.callActivityOnDestroy(activity) }
        }
        // The list is cleared before super.onCreate, so only activities created from this
        // application's start onward are tracked.
        leftOpen.clear()
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { leftOpen += activity }
            override fun onActivityDestroyed(activity: Activity) { leftOpen -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
        // The app's one main-page launcher outlives a test's application: it watches this one's
        // screens, once.
        PageLauncherHolder.instance.launcher().let {
            unregisterActivityLifecycleCallbacks(it)
            registerActivityLifecycleCallbacks(it)
        }
        // A test may stand its own chat router in; each test starts with the app's.
        ServiceManager.registerService(ChatRouter.ChatRouterProvider.SERVICE_REFERENCE) { DuplexVoiceRouter() }
        AppDriver.startServer()
        // A feed page prefetched by an earlier test's launch chain is not this test's first page.
        FeedFetcher.clearResult()
        // Dropping the pending request as well as the cached result leaves nothing from an earlier
        // launch to deliver into this test.
        FeedFetcher.request = null
    }

    private companion object {
        /**
         * The list lives in the companion rather than the instance, so the next test's application
         * finds the activities this one tracked.
         */
        val leftOpen = mutableListOf<Activity>()
    }
}
