/*
 * Supplies, as a no-argument function object, a newbrowse link to the user privacy page with a
 * back button and localized title.
 */
package app.chat.web

import appcontext.AppContextHolder

object UserPrivacyUrl : () -> String {

    override fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(2132215753)
        return ChatUrls.buildNewBrowseUrl(
            "${ChatUrls.baseUrl()}/app/userprivacy",
            topLeftBtnType = "back",
            title = title
        )
    }
}
