/*
 * Lets callers query one on/off switch without knowing where it is kept.
 */
package app.duplex.log;

/** A feature flag: whether the feature it stands for is on. */
public interface FlagProvider {
    boolean isEnabled();
}
