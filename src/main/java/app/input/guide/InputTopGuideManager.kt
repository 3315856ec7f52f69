/*
 * Picks one input top guide config for the app from two sources: JSON stored in a key-value store
 * and a JSON file bundled in assets. resolveData prefers the stored copy when its version is not
 * newer than the app's. A bundled copy replaces it only when valid and strictly newer. getData
 * caches the result in cachedData so later calls skip the reads, and refresh goes through getData.
 */
package app.input.guide

import android.content.res.AssetManager
import app.panel.InputTopGuideConfig
import com.baidu.searchbox.util.BaiduIdentityManager
import json.JsonUtils
import app.duplex.log.LogFacade
import appcontext.AppContextHolder
import kvstore.KvStoreProvider
import java.io.InputStream

object InputTopGuideManager {
    var cachedData: InputTopGuideConfig? = null
    val TAG = "InputTopGuideDataService"
    val kvStorage = KvStoreProvider.get("KV_FILE_INPUT_TOP_GUIDE_DATA")
    // 判断数据版本（v）字段是否早于或等于app版本
    fun isOlderThanAppVersion(v: String): Boolean {
        val appVersion = BaiduIdentityManager.getInstance().i ?: ""
        return isVersionBefore(v, appVersion)
    }
    // v1是否早于v2，相同时返回equalEffect
    fun isVersionBefore(v1: String, v2: String, equalEffect: Boolean = true): Boolean {
        try {
            LogFacade.getLogger().d(TAG, "dataVersion:${v1}  targetVersion:${v2}")
            // 比如 v1 = 1.2.3 v2 = 1.2.4
            val splV1 = v1.split(".").map { it.toInt() } // 截取各位 1 2 3 并转成int类型
            val splV2 = v2.split(".").map { it.toInt() } // 截取各位 1 2 4 并转成int类型
            // Example: v1 "1.2.3", v2 "1.2.4" gives v = 3. Parts 0 and 1 match, and at part 2, 3 <
            // 4 returns true.
            val v = Math.min(3, Math.min(splV1.size, splV2.size)) // 防溢出
            for (i in 0 until v) {
                val a = if(i in splV1.indices) splV1[i]  else 0
                val b = if(i in splV2.indices) splV2[i]  else 0
                if (a > b) return false //前面版本大
                if (a < b) return true //后面版本大
            }
            return equalEffect//标识一样
        } catch (e: Throwable) {
            //异常按不满足条件处理
            return false
        }
    }
    /**
     * When nothing is cached yet, this first resolves the data through getData, and it does
     * nothing if that yields null.
     */
    fun refresh(){
        getData()?.refresh()
    }
    /**
     * Returns a config whenever the stored string parses to non-null JSON. The config's contents
     * are not checked here.
     */
    fun readCachedData(): InputTopGuideConfig? {
        val jsonStr: String? =
            kvStorage.getString("KV_KEY_INPUT_TOP_GUIDE_DATA", "") // 读取缓存
        if (jsonStr != null) {
            val json = JsonUtils.parse(jsonStr)
            if (json != null) {
                val config = InputTopGuideConfig()
                config.parse(json)
                return config
            }
        }
        return null
    }
    fun getData(): InputTopGuideConfig?{
        // A null result is not remembered, so every call reads the sources again until one of them
        // yields data.
        if(cachedData == null){
            this.cachedData = resolveData()
        }
        return this.cachedData
    }

    // 从预置数据包读取数据
    fun readPresetData(): InputTopGuideConfig? {
        // 读取配置的预置数据, assets文件夹下的文件
        try {
            val assManager: AssetManager = AppContextHolder.getAppContext().assets
            val inputStream: InputStream = assManager.open("template_input_config.json")
            // The buffer is sized from available() and filled by a single read. Any exception from
            // opening or reading is swallowed and gives null.
            val len: Int = inputStream.available()
            val bytes = ByteArray(len)
            inputStream.read(bytes)
            inputStream.close()
            val templateJsonStr = String(bytes, Charsets.UTF_8)
            if (templateJsonStr.isEmpty()) return null // 没有配置模板数据
            val config = InputTopGuideConfig()
            config.fromJsonStr(templateJsonStr)
            return config
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    fun resolveData(): InputTopGuideConfig? {
        val cacheData = readCachedData() // 缓存数据
        LogFacade.getLogger().d(TAG, "getRealData: cacheData")
        // Equal versions count as older here because isOlderThanAppVersion keeps the default
        // equalEffect = true.
        if (cacheData != null && isOlderThanAppVersion(cacheData.version)) {
            // 优先使用大的版本（缓存数据 or 预置数据）
            val presetData = readPresetData() // 预置数据
            if (presetData != null && presetData.isValid()) {
                LogFacade.getLogger().d(TAG,"getRealData: checkVersionValid presetData v:${presetData.version} i:${presetData.id}")
                // equalEffect = false makes a tie keep the stored data. Example: stored 1.2.3, app
                // 1.3.0, bundled 1.2.4 returns the bundled data.
                if (isVersionBefore(cacheData.version, presetData.version, false)) {
                    LogFacade.getLogger().d(TAG,"getRealData: checkVersionValid use presetData v:${presetData.version} i:${presetData.id}")
                    return presetData
                }
            }
            LogFacade.getLogger().d(TAG,"getRealData: use cacheData v:${cacheData.version} i:${cacheData.id}")
            return cacheData
        }
        // 如果没有缓存数据或缓存数据版本晚于app版本，则使用预置数据
        val presetData = readPresetData() // 预置数据
        LogFacade.getLogger().d(TAG, "getRealData: presetData")
        // Reached when there is no stored data or its version is newer than the app. Unlike the
        // branch above, isValid() is not checked on the bundled data here.
        if (presetData != null && isOlderThanAppVersion(presetData.version)) {
            LogFacade.getLogger().d(
                TAG,
                "getRealData: use presetData v:${presetData.version} i:${presetData.id}"
            )
            return presetData
        }
        // 如果以上情况都不满足就返回null
        LogFacade.getLogger().d(TAG, "getRealData: null")
        return null
    }
}
