package app.duplex.log;

import app.feature.ModelCacheManager;

public final class ProviderHolder {
    public static final ProviderHolder INSTANCE = new ProviderHolder();

    /**
     * The provider is looked up from ModelCacheManager on every call and is not kept here.
     */
    public final FlagProvider getProvider() {
        return ModelCacheManager.getFlagProvider();
    }
}
