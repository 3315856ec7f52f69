/*
 * Stand-in for the host account SDK's login component base (com.baidu.searchbox.account.component):
 * the login style shown now and the entry the login was opened from.
 */
package com.baidu.searchbox.account.component;

public class AccountBaseComponent {
    public static int loginStyle = -1;
    public static String sEntrySource;
}
