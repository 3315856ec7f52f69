/*
 * Fetches the "xiao_yan" logger from LoggerManager each time it runs.
 */
package app.feature

import com.baidu.yalog.Logger
import com.baidu.yalog.LoggerManager

internal val loggerSupplier: () -> Logger = {
    LoggerManager.getLogger("xiao_yan")
}
