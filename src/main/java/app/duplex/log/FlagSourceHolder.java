/*
 * isEnabled asks FlagHolder's provider, which is this NOOP, so it always returns false.
 */
package app.duplex.log;

public final class FlagSourceHolder {
    public static final NoopFlagSource NOOP = new NoopFlagSource();

    public static final boolean isEnabled() {
        return FlagHolder.INSTANCE.getProvider().isEnabled();
    }
}
