/*
 * Re-exposes the icon, name and id key names defined on InputTopGuideConfig through instance
 * getters.
 */
package app.panel

class ItemKeys {
    val iconKey: String
        get() = InputTopGuideConfig.iconKey
    val nameKey: String
        get() = InputTopGuideConfig.nameKey
    val idKey: String
        get() = InputTopGuideConfig.idKey
}
