/*
 * FlagSource that always reports disabled; FlagHolder returns the shared FlagSourceHolder.NOOP
 * instance.
 */
package app.duplex.log;

public final class NoopFlagSource implements FlagSource {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
