package app.discover.ubc

import org.json.JSONObject

/**
 * The data of the card shown, reported with the discover page's events. Every common field is
 * copied into each reporter payload under snake_case keys.
 */
abstract class DiscoverUbcData(
    open val pos: Int,
    open val source: Int,
    open val tplLayout: String
) {
    abstract fun toJson(): JSONObject

    fun fillCommon(json: JSONObject) {
        json.put("pos", pos)
        json.put("source", source)
        json.put("tpl_layout", tplLayout)
    }
}
