package app.config2

/**
 * Формирование ключей хранилища данных и облачных конфигов модуля.
 */
object StorageKeys {
    /**
     * For example, module "chat" with subName "v2" gives "chat_v2_DATA".
     */
    fun dataKey(module: String, subName: String?): String =
        if (subName == null) "${module}_DATA" else "${module}_${subName}_DATA"

    /**
     * Null subName yields "CLOUD_CONFIG_chat"; otherwise the subName is appended.
     */
    fun cloudConfigKey(module: String, subName: String?): String =
        if (subName == null) "CLOUD_CONFIG_$module" else "CLOUD_CONFIG_${module}_$subName"
}
