/*
 * Reuses BrowserActivity's page and only resizes its window once the page is built.
 */
package com.baidu.newapp.browser.landing

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

/**
 * The app's web page as a float over the page below (a "newbrowse/open" link whose "type" is not
 * "full"): the same page as [BrowserActivity] in a window on the lower three quarters of the screen.
 */
class FloatBrowserActivity : BrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, once the content is in place, so the window sits at the bottom
        // of the screen.
        window.setGravity(Gravity.BOTTOM)
        // Multiplying before dividing keeps the integer maths exact enough: a 2400 px screen gives
        // 2400 * 3 / 4 = 1800 px, whereas 3 / 4 in integers would be 0.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 3 / 4)
    }
}
