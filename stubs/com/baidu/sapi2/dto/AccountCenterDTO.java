/*
 * Stand-in for the account SDK's account-centre request (com.baidu.sapi2.dto): the session token and
 * whether the page may sign in.
 */
package com.baidu.sapi2.dto;

public class AccountCenterDTO {
    public String bduss;
    public boolean handleLogin;
}
