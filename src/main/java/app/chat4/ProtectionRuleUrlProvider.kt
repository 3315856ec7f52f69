/*
 * Supplies, as a no-argument function, a scheme link to the protection rule page with a back
 * button and a localized title. Unlike getProtectionRuleUrl, it adds no popover query. Holder
 * creates the shared instance on first access.
 */
package app.chat4

import appcontext.AppContextHolder

class ProtectionRuleUrlProvider : () -> String {
    private object Holder {
        val INSTANCE = ProtectionRuleUrlProvider()
    }

    companion object {
        val instance: ProtectionRuleUrlProvider
            get() {
                return Holder.INSTANCE
            }
    }

    override operator fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(R.string.privacy_protest_text)
        return ChatUrls.buildSchemeUrl(
            ChatUrls.getBaseUrl() + "/app/protectionrule-android",
            topLeftBtnType = "back",
            title = title
        )
    }
}
