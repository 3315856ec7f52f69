/*
 * Loads a config from the app's bundled assets on the IO dispatcher, resolving request.key to an
 * asset path through the service from InstanceHolder. The file is parsed as JSON, and its "data"
 * object becomes a BubbleState through the supplied parser when "errno" is 0. Code 2 comes only
 * from an unresolved path while offline.
 */
package assetconfig

import android.content.Context
import app.net.api.ConfigRequest
import app.net.api.InstanceHolder
import app.net.api.LoadResult
import app.net.api.Loader
import bubble.BubbleState
import com.baidu.android.util.connect.NetWorkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 本地资源加载器
 *
 * @property parser 提供用于解析配置数据的对象
 */
class AssetConfigParser(
    private val parser: () -> BubbleState
) : Loader {
    override suspend fun load(
        context: Context,
        request: ConfigRequest
    ): LoadResult = withContext(Dispatchers.IO) {
        // With no service registered, the load ends with code 1 before any asset is opened.
        val loader = InstanceHolder.getService() ?: return@withContext LoadResult(1)
        val configPath = loader.resolve(request.key)
        // The path is checked before connectivity, so a file from local assets loads even when
        // offline.
        val result = if (configPath.isNullOrEmpty()) {
            if (!NetWorkUtils.isConnected(context)) LoadResult(2) else LoadResult(1)
        } else {
            run {
                val json = context.assets.open(configPath).use {
                    val length = it.available()
                    val buf = ByteArray(length)
                    it.read(buf)
                    String(buf, charset("UTF-8"))
                }
                val jsonRoot = if (json.isEmpty()) {
                    JSONObject()
                } else {
                    // Malformed text becomes an empty object, whose optInt("errno") is 0, so the
                    // parser still runs on an empty data object and the result has code 0.
                    runCatching { JSONObject(json) }.getOrElse { JSONObject() }
                }
                val errno = jsonRoot.optInt("errno")
                val data = jsonRoot.optJSONObject("data") ?: JSONObject()
                if (errno == 0) {
                    // The as? cast leaves the state null if fromJson returns another type.
                    LoadResult(0, parser().fromJson(data) as? BubbleState)
                } else {
                    LoadResult(1)
                }
            }
        }
        withContext(Dispatchers.Main) {
            result
        }
    }
}
