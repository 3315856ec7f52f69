/*
 * Stand-in for the host account SDK's signed-in account (com.baidu.searchbox.account): the user key and
 * the session token.
 */
package com.baidu.searchbox.account;

public final class BoxAccount {
    private final String uk;
    private final String bduss;

    public BoxAccount(String uk, String bduss) {
        this.uk = uk;
        this.bduss = bduss;
    }

    public String getUk() {
        return uk;
    }

    public String getBduss() {
        return bduss;
    }
}
