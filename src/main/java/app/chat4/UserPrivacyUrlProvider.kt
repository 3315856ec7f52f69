/*
 * Builds the scheme link for the user privacy page without the popover query that
 * getUserPrivacyUrl adds. getInstance returns the single companion-held instance, also as a static
 * method for Java callers.
 */
package app.chat4

import appcontext.AppContextHolder

class UserPrivacyUrlProvider : () -> String {
    override operator fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(R.string.privacy_user_rule_text)
        return ChatUrls.buildSchemeUrl(ChatUrls.getBaseUrl() + "/app/userprivacy", topLeftBtnType = "back", title = title)
    }

    companion object {
        private val INSTANCE = UserPrivacyUrlProvider()

        @JvmStatic
        fun getInstance(): UserPrivacyUrlProvider {
            return INSTANCE
        }
    }
}
