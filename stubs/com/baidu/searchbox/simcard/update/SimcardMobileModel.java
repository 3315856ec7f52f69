/*
 * Stand-in for the host SIM card service's command model (com.baidu.searchbox.simcard.update), read from
 * the command's data.
 */
package com.baidu.searchbox.simcard.update;

public class SimcardMobileModel {
    public String auth;
}
