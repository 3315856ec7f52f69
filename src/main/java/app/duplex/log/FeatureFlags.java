package app.duplex.log;

public final class FeatureFlags {
    public static final NoopFlag NOOP = new NoopFlag();

    /**
     * The result comes from AppFeatureFlags' provider. The NOOP field is never consulted here.
     */
    public static final boolean isEnabled() {
        return ProviderHolder.INSTANCE.getProvider().isEnabled();
    }
}
