/*
 * Stand-in for the host program's Application: it sets up the libraries that the host initialises for
 * the app before any screen opens (the Fresco image pipeline).
 */
package com.baidu.searchbox.app

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco

class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
    }
}
