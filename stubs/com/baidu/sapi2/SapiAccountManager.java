/*
 * Stand-in for the account SDK's manager (com.baidu.sapi2): keeps whether the user agreed to the
 * protocol that the SDK needs before it may collect device data. Nothing is sent anywhere.
 */
package com.baidu.sapi2;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.account.BoxAccount;
import com.baidu.searchbox.account.BoxAccountManager;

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

    /** The signed-in account's session, null when signed out. */
    public SapiAccount getSession() {
        BoxAccountManager manager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE);
        BoxAccount account = manager == null ? null : manager.getBoxAccount();
        return account == null ? null : new SapiAccount(account.getUk(), account.getBduss());
    }

    public boolean isAgreeDangerousProtocol() {
        return agreeDangerousProtocol;
    }
}
