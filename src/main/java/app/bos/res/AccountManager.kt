package app.bos.res

import app.account.AccountHolder

/** The signed-in account, whose figures the resource cache keeps longest. */
internal object AccountManager {
    /** The account's user key; empty when no one is signed in. */
    fun currentUid(): String = AccountHolder.getAccountManager()?.boxAccount?.uk ?: ""
}
