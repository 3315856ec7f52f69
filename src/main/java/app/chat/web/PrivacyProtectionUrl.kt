/*
 * Supplies, as a no-argument function object, a newbrowse link to the Android protection rule page
 * with a back button and localized title.
 */
package app.chat.web

import appcontext.AppContextHolder

object PrivacyProtectionUrl : () -> String {

    override fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(2132215752)
        return ChatUrls.buildNewBrowseUrl(
            "${ChatUrls.baseUrl()}/app/protectionrule-android",
            topLeftBtnType = "back",
            title = title
        )
    }
}
