package app.net.api

import model.ConfigModel

/**
 * One request to the app's server: [host] + [path], with [params] sent as the JSON body.
 * [method] 1 posts the params, any other value sends them as a query string; [mode] 1 answers
 * from the last response kept for the same request instead of the network.
 */
class ConfigRequest(
    val path: String,
    val method: Int = 0,
    val params: ConfigModel? = null,
    val host: String = "",
    val mode: Int = 0,
)
