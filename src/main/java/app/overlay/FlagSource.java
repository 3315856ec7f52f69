/*
 * A single yes-or-no query, whose implementation FlagHolder.getFlagSource returns.
 */
package app.overlay;

public interface FlagSource {
    boolean isEnabled();
}
