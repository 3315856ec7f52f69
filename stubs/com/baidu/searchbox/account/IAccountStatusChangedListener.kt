/*
 * Stand-in for the host account manager's login-status listener
 * (com.baidu.searchbox.account.IAccountStatusChangedListener).
 */
package com.baidu.searchbox.account

fun interface IAccountStatusChangedListener {
    fun onLoginStatusChanged(oldStatus: Boolean, newStatus: Boolean)
}
