/*
 * Prefixes a path with the configured server host by plain concatenation, with no separator added.
 */
package app.config3

/**
 * The full URL of a path of the app's server.
 */
object UrlBuilder {
    @JvmStatic
    fun build(path: String): String = app.config.ServerHostConfig.getServerHost() + path
}
