/*
 * Stand-in for the account SDK's manager (com.baidu.sapi2): keeps whether the user agreed to the
 * protocol that the SDK needs before it may collect device data. Nothing is sent anywhere.
 */
package com.baidu.sapi2;

public final class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private volatile boolean agreeDangerousProtocol;

    private SapiAccountManager() {
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public void setAgreeDangerousProtocol(boolean agree) {
        agreeDangerousProtocol = agree;
    }

    public boolean isAgreeDangerousProtocol() {
        return agreeDangerousProtocol;
    }
}
