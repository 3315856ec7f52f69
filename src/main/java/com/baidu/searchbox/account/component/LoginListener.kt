/*
 * Receives login page callbacks; the login view calls onStyleChanged itself and hands the listener
 * to each panel.
 */
package com.baidu.searchbox.account.component

import com.baidu.searchbox.account.params.LoginParams

interface LoginListener {

    fun onStyleChanged()

    fun onLoginSuccess(loginParams: LoginParams)

    fun onLoginError(code: Int, subCode: Int, msg: String)

    fun onLoginEvent(key: String, value: String)
}
