/*
 * Supplies the display height from ScreenInfo, used to cap the panel height.
 */
package app.chat.textbg

import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import appcontext.AppContextHolder

internal object ScreenHeightGetter : Function0<Int> {
    override fun invoke(): Int = ScreenInfo.getDisplayHeight(AppContextHolder.getAppContext())
}
