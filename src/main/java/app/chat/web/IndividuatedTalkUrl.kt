/*
 * Supplies, as a no-argument function object, a newbrowse link to the individuated talk page with
 * a back button and localized title.
 */
package app.chat.web

import appcontext.AppContextHolder

object IndividuatedTalkUrl : () -> String {

    override fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(2132215464)
        return ChatUrls.buildNewBrowseUrl(
            "${ChatUrls.baseUrl()}/talk/individuated",
            topLeftBtnType = "back",
            title = title
        )
    }
}
