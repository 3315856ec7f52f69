/*
 * Stand-in for the host account SDK's shared-login info (com.baidu.android.app.account): an account
 * that another installed app offers to share. Usable only when such an app answered.
 */
package com.baidu.android.app.account;

import app.login.history.LoginResult;

public class AccountInfo extends LoginResult {
    public String userName;
    public String displayName;
    public String portrait;
    public String appPkg;
    public String appName;

    @Override
    public boolean isEnable() {
        return appPkg != null && !appPkg.isEmpty();
    }
}
