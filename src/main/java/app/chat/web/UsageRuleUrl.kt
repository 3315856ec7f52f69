/*
 * Supplies, as a no-argument function object, a newbrowse link to the usage rule page with a back
 * button and localized title.
 */
package app.chat.web

import appcontext.AppContextHolder

object UsageRuleUrl : () -> String {

    override fun invoke(): String {
        val title = AppContextHolder.getAppContext().resources.getString(2132215454)
        return ChatUrls.buildNewBrowseUrl(
            "${ChatUrls.baseUrl()}/app/usage-rule",
            topLeftBtnType = "back",
            title = title
        )
    }
}
