package app.duplex.log;

import app.feature.AppFeatureFlags;

public final class ProviderHolder {
    public static final ProviderHolder INSTANCE = new ProviderHolder();

    /**
     * The provider is looked up from AppFeatureFlags on every call and is not kept here.
     */
    public final FlagProvider getProvider() {
        return AppFeatureFlags.getFlagProvider();
    }
}
