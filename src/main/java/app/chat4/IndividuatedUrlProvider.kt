/*
 * Supplies, as a no-argument function, the scheme link for the individuated talk page with a back
 * button and a localized title. The shared instance is created lazily when the Holder object is
 * first reached.
 */
package app.chat4

import appcontext.AppContextHolder

class IndividuatedUrlProvider : () -> String {
    private object Holder {
        val INSTANCE = IndividuatedUrlProvider()
    }

    companion object {
        val instance: IndividuatedUrlProvider
            get() {
                return Holder.INSTANCE
            }
    }

    override operator fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(2132215326)
        return ChatUrls.buildSchemeUrl(
            ChatUrls.getBaseUrl() + "/talk/individuated",
            topLeftBtnType = "back",
            title = title
        )
    }
}
