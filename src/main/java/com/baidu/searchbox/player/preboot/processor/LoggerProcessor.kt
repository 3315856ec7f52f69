/*
 * Logs each preboot task's result and info twice through the preboot env print helper: once before
 * the task's work runs and once after it.
 */
package com.baidu.searchbox.player.preboot.processor

import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.print

internal class LoggerProcessor : IPrebootProcessor {
    override fun beforeWork(info: PrebootInfo, result: Result) {
          print("begin start task , result is $result,  preboot info is $info")
    }

    override fun afterWork(info: PrebootInfo, result: Result) {
        super.afterWork(info, result)
        print("end task, result is $result, preboot info is $info")
    }
}
