/*
 * Each invocation builds the scheme link for the usage rule page with a back button and a
 * localized title. getInstance returns the single companion-held instance and is callable
 * statically from Java.
 */
package app.chat4

import appcontext.AppContextHolder

class UsageRuleUrlProvider : () -> String {

    override operator fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(2132215316)
        return ChatUrls.buildSchemeUrl(ChatUrls.getBaseUrl() + "/app/usage-rule", topLeftBtnType = "back", title = title)
    }

    companion object {
        private val INSTANCE = UsageRuleUrlProvider()

        @JvmStatic
        fun getInstance(): UsageRuleUrlProvider = INSTANCE
    }
}
