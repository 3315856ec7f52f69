/*
 * Lazily builds one shared main-looper handler on first use, and computes the sheet height.
 */
package app.dialog

import android.os.Handler
import android.os.Looper
import com.baidu.android.util.devices.DeviceUtils
import common.AppContextHolder

internal val mainHandler by lazy(MainHandlerProvider)

/**
 * Real screen height times 0.66, truncated: 2400 px gives 1584.
 */
internal val sheetHeight = (DeviceUtils.ScreenInfo.getRealScreenHeight(AppContextHolder.getAppContext()) * 0.66f).toInt()

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
