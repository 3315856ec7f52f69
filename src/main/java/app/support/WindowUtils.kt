package app.support

import com.baidu.android.util.devices.DeviceUtils

/** The height of the system navigation bar in pixels, 0 when there is none. */
fun navigationBarHeight(): Int = DeviceUtils.ScreenInfo.getNavigationBarHeight()
