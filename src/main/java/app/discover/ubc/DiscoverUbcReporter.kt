package app.discover.ubc

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager
import dislike.DislikeSelector
import chatconfig.ChatConfig
import stats.StatsReporter
import org.json.JSONObject
import util.withTry

/**
 * Discover 模块统一 UBC 上报管理
 *
 * 管理 discover flow 的生命周期和 page 级 UBC 上报。
 *
 */
object DiscoverUbcReporter {

    /** UBCManager 实例 */
    val ubcManager: UBCManager by lazy {
        ServiceManager.getService<UBCManager>(UBCManager.SERVICE_REFERENCE)
    }

    /** 当前 discover flow */
    private var currentFlow: Flow? = null

    /** 当前 discover UBC data */
    private var currentData: DiscoverUbcData? = null

    /**
     * 开始 discover flow (ubcFlowId=7554)
     */
    fun startFlow() {
        // Replaces any flow still held; only the latest one is ended by endFlow.
        currentFlow = ubcManager.beginFlow("7554")
    }

    /**
     * 设置当前 discover data
     */
    fun setCurrentData(data: DiscoverUbcData?) {
        currentData = data
    }

    /**
     * 上报 Page view
     */
    fun reportPageView() {
        StatsReporter.report(from = "discover", type = "view", value = "page", ext = buildExtJson())
    }

    /**
     * 上报 Page leave
     */
    fun reportPageLeave() {
        StatsReporter.report(from = "discover", type = "leave", value = "page")
    }

    /**
     * 上报 gotochat
     */
    fun reportGotoChat(type: String) {
        StatsReporter.report(from = "discover", type = "click", value = "gotochat", ext = buildExtJson(mapOf("type" to type)))
    }

    /**
     * 结束 discover flow（附带页面停留时长上报）
     */
    fun endFlow() {
        currentFlow?.let { flow ->
            ubcManager.flowSetValueWithDuration(flow, buildDurationJson().toString())
            ubcManager.flowEnd(flow)
        }
        // Cleared even when no flow was held, so a repeated call does nothing.
        currentFlow = null
    }

    /**
     * 构建 ext JSON（以当前 data 为基础，可附加额外内容）
     *
     * @param additional 可选的额外字段，如 gotochat 的 type
     * @return 完整 ext JSON 对象
     */
    fun buildExtJson(additional: Map<String, Any>? = null): JSONObject {
        // Without current data the ext is empty, and additional fields such as type are dropped
        // too.
        val data = currentData ?: return JSONObject()
        return data.toJson().withTry {
            // Additional keys overwrite same-named keys from the data JSON.
            additional?.takeIf { it.isNotEmpty() }?.forEach { (k, v) -> put(k, v) }
        }
    }

    /**
     * 根据 pos、shuffleCount 与角色 ID 分类卡片类型
     *
     * @param pos 卡片逻辑位置
     * @param shuffleCount Shuffle 上限
     * @param id 角色 ID，用于 dislike 判断
     * @return 0: 新卡片; 3: 命中 ChatConfig 当前位置; 4: dislike 选中; 1: pos 超过 shuffleCount; 2: 其他
     *
     */
    fun classifyCharacter(pos: Int, shuffleCount: Int, id: String): Int {
        val config = ChatConfig
        // First match wins: pos 0 with shuffleCount -1 returns 0 even if disliked; pos 5,
        // shuffleCount 3, not disliked and not at the config position, returns 1.
        return when {
            shuffleCount == -1 && pos == 0 -> 0
            config.isEnabled() && pos == config.currentPos() -> 3
            DislikeSelector.isSelected(id) -> 4
            pos > shuffleCount -> 1
            else -> 2
        }
    }

    /**
     * 构建 flowSetValueWithDuration 的 JSON value
     *
     * 格式: { from: "wxy", page: "discover", type: "duration", value: "page", ext: {...} }
     */
    private fun buildDurationJson(): JSONObject {
        val data = currentData ?: return JSONObject()
        return try {
            JSONObject().apply {
                put("from", "wxy")
                put("page", "discover")
                put("type", "duration")
                put("value", "page")
                putOpt("ext", data.toJson())
            }
        } catch (e: Throwable) {
            JSONObject()
        }
    }
}
