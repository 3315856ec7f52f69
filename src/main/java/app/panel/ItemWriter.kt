/*
 * Writes an InputTopGuideConfig's id, name and icon into a JsonBuilder, in that order, using the
 * key names from InputTopGuideConfig.itemKeys.
 */
package app.panel

import json.JsonBuilder

class ItemWriter(private val item: InputTopGuideConfig) {
    fun writeJson(builder: JsonBuilder) {
        val keys = InputTopGuideConfig.itemKeys
        builder.put(keys.idKey, item.id)
        builder.put(keys.nameKey, item.name)
        builder.put(keys.iconKey, item.icon)
    }
}
