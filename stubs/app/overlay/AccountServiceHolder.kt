/*
 * Stand-in for the host's account service as the app's holder hands it out: whether a user is
 * signed in (the host account manager's session) and the signed-in user's id; the service's own
 * pages are not here, so openPage only records the page asked for.
 */
package app.overlay

import android.content.Context
import app.login.auth.LoginHelper

object AccountServiceHolder {
    private val SERVICE = AccountService()

    @JvmStatic
    fun service(): AccountService = SERVICE

    class AccountService {
        /** The pages asked for, oldest first. */
        val openedPages = ArrayList<String>()

        fun openPage(context: Context, page: String) {
            openedPages.add(page)
        }

        fun chatId(): String = LoginHelper.getAccountManager()?.boxAccount?.uk.orEmpty()

        fun isEnabled(): Boolean = LoginHelper.isLoggedIn()
    }
}
