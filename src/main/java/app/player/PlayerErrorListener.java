/*
 * Receives player errors and informational events as PlayerError and PlayerInfo objects.
 */
package app.player;

public interface PlayerErrorListener {

    void onError(PlayerError error);

    void onInfo(PlayerInfo info);
}
