/*
 * Both calls delegate to the login helper; login turns the prompt's result code into a Boolean,
 * and only code 0 gives true.
 */
package zf0

import app.login.auth.LoginHelper

/**
 * The account switch the chat's outside entry asks: whether a user is signed in, and signing in
 * through the app's login page ([callback] gets whether it succeeded).
 */
object FeatureSwitch {
    @JvmStatic
    fun isLogin(): Boolean = LoginHelper.isLoggedIn()

    @JvmStatic
    fun login(callback: (Boolean) -> Unit) {
        LoginHelper.showLoginPromptWithCallback { _, resultCode -> callback(resultCode == 0) }
    }
}
