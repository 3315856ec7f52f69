/*
 * Stand-in for the host account SDK's record of where a login or logout came from
 * (com.baidu.searchbox.account.data).
 */
package com.baidu.searchbox.account.data;

public class UserAccountActionItem {
    public enum UserAccountAction { LOGIN, LOGOUT }

    public enum UserAccountType { NATIVE }

    public final UserAccountAction action;
    public final UserAccountType type;
    public final String src;
    public final String subSrc;

    public UserAccountActionItem(UserAccountAction action, UserAccountType type, String src) {
        this(action, type, src, "");
    }

    public UserAccountActionItem(UserAccountAction action, UserAccountType type, String src, String subSrc) {
        this.action = action;
        this.type = type;
        this.src = src;
        this.subSrc = subSrc;
    }
}
