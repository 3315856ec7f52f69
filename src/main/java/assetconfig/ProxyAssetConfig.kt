package assetconfig

/**
 * Proxy资产配置
 *
 * @property path 路径
 * @property asset 资源
 * @property isUse 是否启用
 */
data class ProxyAssetConfig(
    val path: String,
    val asset: String,
    val isUse: Boolean
)
