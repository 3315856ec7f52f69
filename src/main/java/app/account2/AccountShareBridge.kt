/*
 * Forwards each account event, such as login state changes, refresh and reset, directly to
 * ShareAccountManager without any handling of its own.
 */
package app.account2

import accountapi.AccountShareListener
import accountshare.ShareAccountManager

/**
 * 账号分享桥接实现，直接转发给账号分享管理器。
 */
class AccountShareBridge : AccountShareListener {
    override fun onAccountChanged() {
        ShareAccountManager.handleAccountChanged()
    }

    /**
     * The login flag and bduss are passed through unchanged.
     */
    override fun onLoginStateChanged(loginState: Boolean, bduss: String) {
        ShareAccountManager.updateLoginState(loginState, bduss)
    }

    override fun onLoginResult(loginState: Boolean) {
        ShareAccountManager.handleLoginResult(loginState)
    }

    override fun onRefresh() {
        ShareAccountManager.refresh()
    }

    override fun onReset() {
        ShareAccountManager.reset()
    }
}
