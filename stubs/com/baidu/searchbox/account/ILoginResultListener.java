/*
 * Stand-in for the host account SDK's login result callback (com.baidu.searchbox.account):
 * 0 signed in, -1 failed, -2 cancelled.
 */
package com.baidu.searchbox.account;

public interface ILoginResultListener {
    void onResult(int resultCode);
}
