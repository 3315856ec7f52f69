package com.baidu.searchbox.app

import app.discovery.FeedFetcher
import start.AppDriver

/**
 * The application Robolectric uses in tests (it picks Test<name of the manifest's application>): the
 * host application, pointed at the stand-in app server before any of the app's code runs, as the
 * start command points it.
 */
class TestHostApplication : HostApplication() {
    override fun onCreate() {
        super.onCreate()
        AppDriver.startServer()
        // A feed page prefetched by an earlier test's launch chain is not this test's first page.
        FeedFetcher.clearResult()
        FeedFetcher.request = null
    }
}
