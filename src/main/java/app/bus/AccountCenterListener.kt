/*
 * Handles the account center's finish callback by logging out through LoginHelper when the result
 * is flagged isAccountDestory or isAccountFreeze; social-bind callbacks do nothing.
 */
package app.bus

import app.login.auth.LoginHelper
import com.baidu.sapi2.callback.AccountCenterCallback
import com.baidu.sapi2.result.AccountCenterResult

class AccountCenterListener(private val fragment: MyPageFragment) : AccountCenterCallback() {
    override fun onFinish(accountCenterResult: AccountCenterResult) {
        if (accountCenterResult.isAccountDestory || accountCenterResult.isAccountFreeze) {
            // A detached fragment has no context, so logout is skipped.
            val context = fragment.context ?: return
            LoginHelper.logoutAndClear(
                context,
                "settings",
                fragment.getDataSource()
            );
        }
    }

    override fun onSocialBind(bindUrl: String) {

    }
}
