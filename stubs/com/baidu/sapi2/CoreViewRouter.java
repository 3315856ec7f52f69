/*
 * Stand-in for the account SDK's page router (com.baidu.sapi2): the SDK's own login pages are not here,
 * so there is nothing to release.
 */
package com.baidu.sapi2;

public final class CoreViewRouter {
    private static final CoreViewRouter INSTANCE = new CoreViewRouter();

    private CoreViewRouter() {
    }

    public static CoreViewRouter getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
