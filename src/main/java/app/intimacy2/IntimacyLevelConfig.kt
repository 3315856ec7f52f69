/*
 * Loads the intimacy level definitions once, on the first call to getLevels or findLevel. It
 * parses the JSON array from the registered provider with Gson. If that yields no list, it falls
 * back to the bundled intimacy_config.json asset. findLevel parses the level string into a
 * LevelProgress and returns the first entry whose level matches.
 */
package app.intimacy2

import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel
import com.google.gson.Gson
import intimacy.JsonArrayProviderHolder
import intimacy.LevelProgress
import org.json.JSONArray
import appcontext.AppContextHolder

object IntimacyLevelConfig {

    private var levels: List<IntimacyLevelResModel?>? = null
    /**
     * Set before loading, so a load that fails is not retried and levels stays null afterwards.
     */
    private var initilized = false

    fun ensureLoaded() {
        if (initilized) return
        initilized = true
        loadRemoteLevels()
    }

    fun getLevels(): List<IntimacyLevelResModel?>? {
        ensureLoaded()
        return levels
    }

    fun findLevel(levelStr: String): IntimacyLevelResModel? {
        ensureLoaded()
        val tempLevels = levels
        // With no levels loaded, every lookup returns null without parsing levelStr.
        if (tempLevels.isNullOrEmpty()) return null
        val levelProgress = LevelProgress.parse(levelStr)
        // 返回当前等级
        for (assetLevel in tempLevels) {
            if (assetLevel?.level == levelProgress.level) {
                return assetLevel
            }
        }
        return null;
    }

    fun loadPresetConfig() {
        try {
            val assetManager = AppContextHolder.getAppContext().assets
            val inputStream = assetManager.open("intimacy_config.json")
            // available() is taken as the whole file size and read in one call.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes) // 读取整个文件内容
            inputStream.close()
            val jsonString = String(bytes) // 将字节数组转换为字符串

            // Empty content leaves levels as it was.
            if (jsonString.isNotEmpty()) {
                levels = Gson().fromJson(
                    jsonString, PresetLevelsToken().type
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    internal fun loadRemoteLevels() {
        val jsonArray = JsonArrayProviderHolder.instance.getJsonArrayProvider().getArray()
        if (jsonArray is JSONArray) {
            try {
                levels = Gson().fromJson<List<IntimacyLevelResModel?>?>(
                    jsonArray.toString(),
                    RemoteLevelsToken().type
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // levels is still null when the provider returned something other than a JSONArray or when
        // parsing threw.
        if (levels == null) {
            loadPresetConfig()
        }
    }
}
