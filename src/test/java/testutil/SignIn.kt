/*
 * Calls the account manager's combined login with empty LoginParams and mode 2. Its listener
 * answers with country code 0086 and the driver's test phone, and ignores the result code, so this
 * helper does not report whether sign-in succeeded.
 */
package testutil

import android.content.Context
import app.login.auth.LoginHelper
import com.baidu.android.app.account.ILoginWithPhoneListener
import com.baidu.searchbox.account.params.LoginParams
import start.AppDriver

/** Signs the test phone in through the account manager, as the login page's phone sign-in does. */
fun signInWithTheTestPhone(context: Context) {
    LoginHelper.getAccountManager()!!.combineLogin(context, LoginParams(), 2, object : ILoginWithPhoneListener {
        override fun onGetCountryCode() = "0086"
        override fun onGetPhoneNumber() = AppDriver.TEST_PHONE
        override fun onResult(resultCode: Int) {}
    })
}
