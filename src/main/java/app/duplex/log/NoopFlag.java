/*
 * FlagProvider whose isEnabled always answers false; FeatureFlags.NOOP holds one instance.
 */
package app.duplex.log;

public final class NoopFlag implements FlagProvider {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
