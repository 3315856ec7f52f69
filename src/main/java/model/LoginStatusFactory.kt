/*
 * Builds LoginStatusChangeData from a boolean: true gives LOGGED_IN (1), false gives LOGGED_OUT
 * (2).
 */
package model

import model.LoginStatusChangeData.Companion.LOGGED_IN
import model.LoginStatusChangeData.Companion.LOGGED_OUT

class LoginStatusFactory {

    fun create(loggedIn: Boolean): LoginStatusChangeData =
        LoginStatusChangeData(
            change = if (loggedIn) LOGGED_IN else LOGGED_OUT
        )

}
