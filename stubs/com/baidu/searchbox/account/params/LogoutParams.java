/*
 * Stand-in for the host account SDK's logout parameters (com.baidu.searchbox.account.params).
 */
package com.baidu.searchbox.account.params;

import com.baidu.searchbox.account.data.UserAccountActionItem;

public class LogoutParams {
    public UserAccountActionItem mLogoutSrc;

    public static class Builder {
        private final LogoutParams params = new LogoutParams();

        public Builder setLogoutSrc(UserAccountActionItem logoutSrc) {
            params.mLogoutSrc = logoutSrc;
            return this;
        }

        public LogoutParams build() {
            return params;
        }
    }
}
