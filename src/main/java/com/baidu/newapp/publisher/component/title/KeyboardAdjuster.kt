/*
 * Moves content when the keyboard would cover the title: TitleComponent registers this as a
 * keyboard listener, and it calls the KeyboardAdjustable service with top when top is larger than
 * the space below the title view's bottom edge.
 */
package com.baidu.newapp.publisher.component.title

import com.baidu.android.util.devices.DeviceUtils
import app.listener.KeyboardAdjustable

class KeyboardAdjuster(private val component: TitleComponent) : (Int, Int) -> Unit {
    private fun adjustForKeyboard(status: Int, top: Int) {
        if (status == 1) {
            val locationY = IntArray(2)
            component.titleView.getLocationOnScreen(locationY)
            // Bottom edge of the title view on screen
            val off = locationY[1] + component.titleView.height
            // Only status 1 reaches here. Example: real screen height 2000 and title bottom at 600
            // leave 1400, so top 1500 calls adjust(1500) and top 1200 does nothing.
            if (top > DeviceUtils.ScreenInfo.getRealScreenHeight(component.getContext()) - off) {
                component.getServiceManager().getService(KeyboardAdjustable::class.java)?.adjust(top)
            }
        }
    }

    override fun invoke(status: Int, top: Int) {
        adjustForKeyboard(status, top)
    }
}
