/*
 * Stand-in for the host account SDK's signed-in account (com.baidu.searchbox.account): the user key and
 * the session token and the nickname. No portrait is kept.
 */
package com.baidu.searchbox.account;

public final class BoxAccount {
    private final String uk;
    private final String bduss;
    private final String nickname;

    public BoxAccount(String uk, String bduss, String nickname) {
        this.uk = uk;
        this.bduss = bduss;
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    /** The portrait's address, in the big or the small size; null, as no portrait is kept. */
    public String getPortrait(boolean big) {
        return null;
    }

    /** The portrait's address; empty, as no portrait is kept. */
    public String getPortrait() {
        return "";
    }

    public String getUk() {
        return uk;
    }

    public String getBduss() {
        return bduss;
    }
}
