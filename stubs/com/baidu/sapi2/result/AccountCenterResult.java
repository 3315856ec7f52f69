/*
 * Stand-in for the account SDK's account-centre result (com.baidu.sapi2.result): whether the account
 * was destroyed or frozen on the account-centre page.
 */
package com.baidu.sapi2.result;

public class AccountCenterResult {
    public boolean isAccountDestory;
    public boolean isAccountFreeze;
}
