/*
 * Single-method contract reporting whether something is enabled; NoopFlagSource implements it.
 */
package app.duplex.log;

public interface FlagSource {
    boolean isEnabled();
}
