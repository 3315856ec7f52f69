/*
 * Turns update-check results from the updater's CheckListener into state on the shared
 * UpdateManager and a result for its callback. onCheckUpdate and onCheckNoUpdate post their work
 * to the manager's main-thread handler. There the companion functions clear checking, store or
 * drop updateInfo and downloadInfo, and report to callback under the manager's current checkType.
 * Cancel and error only clear checking, on the calling thread.
 */
package com.baidu.newapp.update

import player.PlayerListener

import updater.CheckListener

import model.ChunkCache
import model.ModelCacheManager

import org.json.JSONObject

class CheckCallback(private val parent: UpdateManager) : CheckListener {

    companion object {

        /**
         * A result is built only when info is present, its checkFlag is "1" and shouldAlert
         * agrees. Null info or any other flag clears updateInfo and reports null. When shouldAlert
         * returns false, the function returns before storing anything, so updateInfo keeps its
         * earlier value and callback is not called.
         */
        private fun onCheckSuccess(
            manager: UpdateManager,
            info: ModelCacheManager?,
            chunk: ChunkCache?
        ) {
            manager.apply {
                checking = false
                if (info == null || info.checkFlag != "1") {
                    updateInfo = null
                    callback?.onCheckResult(checkType, null)
                    return
                }
                if (!shouldAlert(info)) return
                updateInfo = info
                downloadInfo = chunk
                callback?.run {
                    onCheckResult(checkType, PlayerListener().also {
                        // Null numbers default to "0", but a non-numeric string throws, and this
                        // catch keeps the fields already set. The partly filled result is still
                        // sent. For example, versionCode "12" becomes 12, then size "abc" skips
                        // alertTitle and changelog.
                        try {
                            // 是否提醒
                            it.alert = info.alertFlag == "1"
                            // 版本号
                            it.versionCode = (info.versionCode ?: "0").toInt()
                            // 版本名称
                            it.versionName = info.versionName ?: ""
                            // 文件大小
                            it.size = (info.size ?: "0").toLong()
                            // 提醒标题
                            try {
                                // The inner try means unparseable extraJson costs only the title,
                                // and changelog is still set.
                                it.alertTitle = JSONObject(info.extraJson)
                                    .optString("check_alert_title", "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // 更新日志
                            it.changelog = info.changelog ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
                }
            }
        }

        private fun onCheckFailed(manager: UpdateManager) {
            manager.apply {
                checking = false
                updateInfo = null
                callback?.onCheckResult(checkType, null)
            }
        }
    }

    /**
     * Cancel and error only clear the flag, and callback receives no result for them.
     */
    override fun onCheckCancel(json: JSONObject?) {
        parent.checking = false
    }

    override fun onCheckError(json: JSONObject?) {
        parent.checking = false
    }

    override fun onCheckNoUpdate(json: JSONObject?) {
        // "No update" is reported to callback the same way as a failure, as a null result.
        parent.handler.post { onCheckFailed(parent) }
    }

    override fun onCheckUpdate(info: ModelCacheManager?, chunk: ChunkCache?) {
        parent.handler.post { onCheckSuccess(parent, info, chunk) }
    }
}
