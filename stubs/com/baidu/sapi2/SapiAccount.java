/*
 * Stand-in for the account SDK's signed-in session (com.baidu.sapi2): the user key and session token.
 */
package com.baidu.sapi2;

public class SapiAccount {
    public final String uid;
    public final String bduss;

    public SapiAccount(String uid, String bduss) {
        this.uid = uid;
        this.bduss = bduss;
    }
}
