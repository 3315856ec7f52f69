/*
 * Stand-in for the host browser's user-agent manager: the default agent is the JVM's http.agent (the
 * system WebView's agent on a device) and the app's suffix is appended to it.
 */
package useragent

class UserAgentManager private constructor() {
    fun getDefaultUserAgent(): String = System.getProperty("http.agent").orEmpty().ifEmpty { "Mozilla/5.0 (Linux; Android)" }

    fun buildUserAgent(userAgent: String, suffix: String): String =
        if (suffix.isEmpty()) userAgent else "$userAgent $suffix"

    companion object {
        private val INSTANCE = UserAgentManager()

        @JvmStatic
        fun getInstance(): UserAgentManager = INSTANCE
    }
}
