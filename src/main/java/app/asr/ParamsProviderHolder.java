/*
 * Gives static access to the shared parameters provider, which getParamsProvider obtains from
 * Singleton.getInstance() on each call; it also holds one shared EmptyParamsProvider.
 */
package app.asr;

import app.chat2.Singleton;

import kotlin.jvm.JvmStatic;

public final class ParamsProviderHolder {
    public static final ParamsProviderHolder INSTANCE = new ParamsProviderHolder();
    public static final EmptyParamsProvider emptyProvider = new EmptyParamsProvider();

    @JvmStatic
    public static final ParamsProvider getParamsProvider() {
        return Singleton.getInstance();
    }
}
