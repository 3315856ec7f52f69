/*
 * Supplies the display density from ScreenInfo, which scales the panel height in showDialog.
 */
package app.chat.textbg

import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import appcontext.AppContextHolder

internal object DensityGetter : Function0<Float> {
    override fun invoke(): Float {
        return ScreenInfo.getDensity(AppContextHolder.getAppContext())
    }
}
