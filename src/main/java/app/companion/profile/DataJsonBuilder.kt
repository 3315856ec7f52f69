/*
 * Callable that writes the owning CompanionProfile's rawJson into a JsonBuilder under the key
 * "data".
 */
package app.companion.profile

import json.JsonBuilder

internal class DataJsonBuilder(
    private val owner: CompanionProfile
) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        fillJson(builder)
    }

    private fun fillJson(builder: JsonBuilder) {
        builder.put("data", owner.rawJson)
    }
}
