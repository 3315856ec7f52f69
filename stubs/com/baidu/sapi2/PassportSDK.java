/*
 * Stand-in for the account SDK's entry (com.baidu.sapi2.PassportSDK). The SDK's account-centre web page
 * (the vendor's server) is not here: a request finishes at once with the account neither destroyed nor
 * frozen.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.result.AccountCenterResult;

public final class PassportSDK {
    private static final PassportSDK INSTANCE = new PassportSDK();

    private PassportSDK() {
    }

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public void loadAccountCenter(AccountCenterCallback callback, AccountCenterDTO dto) {
        callback.onFinish(new AccountCenterResult());
    }
}
