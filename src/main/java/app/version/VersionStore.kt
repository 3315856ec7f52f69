package app.version

import app.model.CardModel
import app.config.ConfigStore
import app.storage.KvStore
import app.storage.KvStoreProvider

/**
 * 版本持久化存储。
 *
 * 以 appId + channel 组合生成存储键与存储名，隔离不同应用与渠道的数据。
 *
 * 存储内容：
 * - 版本标识
 * - 版本名称：[CardModel] 的序列化字符串
 */
abstract class VersionStore {
    abstract val appId:String
    abstract val channel:String

    /**
     * Lazy so appId and channel are read only after the subclass has set them; computing these
     * during base construction would see them unset.
     */
    val keyLazy = lazy { ConfigStore.versionKey(appId, channel) }
    val nameLazy = lazy { ConfigStore.versionName(appId, channel) }
    val storeLazy = lazy {  KvStoreProvider.create(ConfigStore.storeName(appId, channel)) }

    val versionName: String get() = nameLazy.value
    val store: KvStore get() = this.storeLazy.value
    val key: String get() = this.keyLazy.value

    /** 读取本地存储的版本标识，未设置时返回 `"0"`。 */
    fun readVersion(): String = this.store.getString(this.key, "0") ?: "0"

    /** 根据 appId 与 channel 获取兜底文案。 */
    fun getFallbackName() = ConfigStore.fallbackName(this.appId, this.channel)

    /**
     * 持久化版本信息。
     *
     * 写入两条键：
     * - 版本标识 → [version]
     * - 版本名称 → [CardModel] 序列化字符串
     *
     * @param version 版本标识
     * @param name    版本卡片模型，为 null 时不更新名称
     */
    fun saveVersion(version: String, name: CardModel?) {
        this.store.putString(this.key, version)
        // A null name keeps the previously stored name, which may then belong to an older version.
        name?.let { this.store.putString(this.versionName, it.toString()) }
    }

}
