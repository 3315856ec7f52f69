/*
 * Stand-in for the host account SDK's login parameters (com.baidu.searchbox.account.params).
 */
package com.baidu.searchbox.account.params;

import com.baidu.searchbox.account.data.UserAccountActionItem;

public class LoginParams {
    public int mLoginMode;
    public int mLoginStyle;
    public UserAccountActionItem mLoginSrc;
    public boolean mThirdLogin;
    public boolean mNeedGuideDialog;
    public int loginSource;
    /** The SDK's sign-in page to run (an auto-login page that carries user and password). */
    public String combineLoginUrl;
    public String mShareLoginApp;
    public String mShareLoginDisplayname;
    public boolean oneKeyAutoFinish = true;
    public boolean shareAutoFinish = true;
    public String entrySource;

    public static class Builder {
        private final LoginParams params = new LoginParams();

        public Builder setThirdLogin(boolean thirdLogin) {
            params.mThirdLogin = thirdLogin;
            return this;
        }

        public Builder setLoginMode(int loginMode) {
            params.mLoginMode = loginMode;
            return this;
        }

        public Builder setLoginSrc(UserAccountActionItem loginSrc) {
            params.mLoginSrc = loginSrc;
            return this;
        }

        public Builder setNeedGuideDialog(boolean needGuideDialog) {
            params.mNeedGuideDialog = needGuideDialog;
            return this;
        }

        public Builder setLoginSource(int loginSource) {
            params.loginSource = loginSource;
            return this;
        }

        public Builder setShareLoginApp(String app) {
            params.mShareLoginApp = app;
            return this;
        }

        public Builder setShareLoginDisplayname(String displayName) {
            params.mShareLoginDisplayname = displayName;
            return this;
        }

        public LoginParams build() {
            return params;
        }
    }
}
