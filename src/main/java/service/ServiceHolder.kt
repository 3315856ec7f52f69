/*
 * Checks sign-in on every call through the account manager; a missing manager and a false answer
 * both give false.
 */
package service

import app.account.AccountManagerHolder

/** Whether a share is a signed-in user's (the share request's "vp" flag). */
class ServiceHolder private constructor() {
    fun value(): Boolean = AccountManagerHolder.getAccountManager()?.isLogin(2) == true

    companion object Default {
        private val instance = ServiceHolder()

        @JvmStatic
        fun get(): ServiceHolder = instance
    }
}
