/*
 * Supplies the display width from ScreenInfo, which scales the panel height in showDialog.
 */
package app.chat.textbg

import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import appcontext.AppContextHolder

internal object ScreenWidthGetter : Function0<Int> {
    override fun invoke(): Int {
        return ScreenInfo.getDisplayWidth(AppContextHolder.getAppContext())
    }
}
