/*
 * After a task finishes, shows a short toast naming the task's vid and type, unless the result
 * calls for interception.
 */
package com.baidu.searchbox.player.preboot.processor

import android.widget.Toast
import com.baidu.searchbox.player.BDPlayerConfig
import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.isNeedIntercept
import com.baidu.searchbox.player.preboot.env.toContent
import com.baidu.searchbox.player.utils.MainThreadUtil

class PrebootToastProcessor : IPrebootProcessor {
    override fun beforeWork(prebootInfo: PrebootInfo, result: Result) {
        super.beforeWork(prebootInfo, result)

    }

    override fun afterWork(info: PrebootInfo, result: Result) {
        super.afterWork(info, result)
        if (!result.isNeedIntercept()) {
            // The toast is posted to the UI thread, whichever thread is running afterWork.
            MainThreadUtil.runOnUiThread {
                Toast.makeText(BDPlayerConfig.getAppContext(), "触发了${info.vid}的${info.type.toContent()}任务", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
