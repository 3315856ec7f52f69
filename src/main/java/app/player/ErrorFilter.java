/*
 * Decides, for each PlayerError, whether it should be handled.
 */
package app.player;

public interface ErrorFilter {
    boolean shouldHandle(PlayerError error);
}
