package shareentry

import com.baidu.searchbox.bdeventbus.BdEventBus
import config.ConfigStore
import config.ShareEvent
import org.json.JSONObject

/**
 * 分享入口配置管理器
 *
 * 核心逻辑：
 * 1. 维护一个 entryEnabled 状态，默认 false
 * 2. 初始化时：从 ConfigStore 读取 "entryEnable" 配置
 * 3. 订阅 ShareEvent：每当收到 ShareEvent 时，从 ConfigStore 同步更新
 */
object ShareEntryManager {

    /** 入口是否可用 */
    var entryEnabled: Boolean = false
        private set

    /**
     * Loads once when the object is first touched, then re-reads on every ShareEvent.
     */
    init {
        loadEntryConfig()
        BdEventBus.getDefault().register(this, ShareEvent::class.java, 1) {
            loadEntryConfig()
        }
    }

    private fun loadEntryConfig() {
        // Missing config or malformed JSON leaves the previous value, which starts as false; only
        // the string "1" enables the entry.
        val json = ConfigStore.getString("shareControl", null) ?: return
        runCatching {
            val obj = JSONObject(json)
            entryEnabled = obj.optString("entryEnable") == "1"
        }
    }
}
