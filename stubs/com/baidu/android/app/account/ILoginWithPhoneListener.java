/*
 * Stand-in for the host account SDK's phone-login callback (com.baidu.android.app.account): the SDK asks
 * for the number the user typed and reports the result.
 */
package com.baidu.android.app.account;

import com.baidu.searchbox.account.ILoginResultListener;

public interface ILoginWithPhoneListener extends ILoginResultListener {
    String onGetCountryCode();

    String onGetPhoneNumber();
}
