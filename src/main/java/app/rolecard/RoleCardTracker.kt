/*
 * Collects role card page analytics: a UBC flow spans the page visit, and one-off events go
 * through StatsReporter under the page name "rolecard". Call startFlow when the page opens and
 * endFlow when it closes. endFlow attaches the duration params and clears the flow, so calling it
 * again submits nothing. The parameter builders share character_id and merge caller extras on top
 * of it.
 */
package app.rolecard

import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager
import app.duplex.log.LogFacade
import org.json.JSONObject
import stats.StatsReporter

/**
 * 角色卡片相关 UBC 统计工具
 */
class RoleCardTracker(
    private val characterId: String?,
    private val source: String? = null
) {
    /**
     * The UBC manager is fetched from the service registry only on first access.
     */
    private val ubcManagerLazy = lazy(UbcManagerProvider)
    private var flow: Flow? = null

    val ubcManager: UBCManager
        get() = ubcManagerLazy.value

    /**
     * 开启页面统计
     */
    fun startFlow() {
        flow = ubcManager.beginFlow("7554")
        LogFacade.getLogger().d("UBCServiceManager", "角色主页startFlow")
    }

    /**
     * 关闭页面统计
     */
    fun endFlow() {
        flow?.let {
            ubcManager.flowSetValueWithDuration(it, buildDurationParams().toString())
            ubcManager.flowEnd(it)
        }
        flow = null
        LogFacade.getLogger().d("UBCServiceManager", "角色主页endFlow")
    }

    /**
     * 页面停留时间统计参数
     */
    fun buildDurationParams(): JSONObject {
        // Any failure while building yields an empty object, so endFlow still has a value to
        // submit.
        return try {
            JSONObject().apply {
                put("from", "wxy")
                put("page", "rolecard")
                put("type", "duration")
                put("value", "page")
                putOpt("ext", buildParams())
            }
        } catch (e: Throwable) {
            return JSONObject()
        }
    }

    /**
     * 通用 ubc 参数构建
     */
    fun buildParams(extra: Map<String, Any?>? = null): JSONObject {
        return JSONObject().apply {
            put("character_id", characterId)
            // Extras are put after character_id, so an extra with that key overrides it.
            // JSONObject.put with a null value removes the key, so a null characterId leaves it
            // out.
            if (!extra.isNullOrEmpty()) {
                for ((k, v) in extra) {
                    put(k, v)
                }
            }
        }
    }

    /**
     * 带 source 的参数
     */
    fun buildSourceParams(extra: Map<String, Any?>? = null): JSONObject {
        return JSONObject().apply {
            put("character_id", characterId)
            put("source", source)
            if (!extra.isNullOrEmpty()) {
                for ((k, v) in extra) {
                    put(k, v)
                }
            }
        }
    }

    fun discoverParams(): JSONObject {
        return JSONObject().apply {
            put("character_id", characterId)
            put("image_type", "discover")
        }
    }

    /**
     * 统计事件
     */
    fun logEvent(ubcValue: String, extra: Map<String, Any?>? = null) {
        StatsReporter.report(ext = buildParams(extra), page = CHARACTER_CARD_PAGE, value = ubcValue)
    }

    /**
     * 通用展示事件
     */
    fun logPageShow(value: String?, ext: Map<String,Any?>?) {
        // A null value becomes an empty pageflow string.
        StatsReporter.report(type = "show", ext = buildParams(ext), pageflow = value ?: "", page = CHARACTER_CARD_PAGE, value = "page")
    }

    /**
     * 统计事件
     */
    fun logEventWithJson(ubcValue: String, ext: JSONObject?) {
        // ext is passed as given, without character_id being added.
        StatsReporter.report(ext = ext, page = CHARACTER_CARD_PAGE, value = ubcValue)
    }

    companion object {
        private const val CHARACTER_CARD_PAGE = "rolecard"
    }
}
