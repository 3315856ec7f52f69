/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the player's states.
 */
package com.baidu.searchbox.player.constants;

public enum PlayerStatus {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSE, COMPLETE, STOP, ERROR;

    /** Whether a player in this state holds a loaded video (preparing, prepared, playing or paused). */
    public static boolean isActiveStatus(PlayerStatus status) {
        return status == PREPARING || status == PREPARED || status == PLAYING || status == PAUSE;
    }
}
