/*
 * Stand-in for the host account component's login-panel config holder (obfuscated in the host as
 * com.baidu.searchbox.account.component.a): gives the parameters of the host's half-screen login.
 */
package com.baidu.searchbox.account.component

import com.baidu.searchbox.account.params.LoginParams

class a_2 private constructor() {
    fun a(): LoginParams = LoginParams.Builder().setThirdLogin(false).build()

    companion object {
        private val INSTANCE = a_2()

        fun a(): a_2 = INSTANCE
    }
}
