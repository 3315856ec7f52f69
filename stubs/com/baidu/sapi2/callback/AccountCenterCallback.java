/*
 * Stand-in for the account SDK's account-centre callback (com.baidu.sapi2.callback).
 */
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountCenterResult;

public abstract class AccountCenterCallback {
    public abstract void onFinish(AccountCenterResult result);

    public abstract void onSocialBind(String bindUrl);
}
