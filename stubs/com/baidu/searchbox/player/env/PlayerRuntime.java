/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the player runtime's helpers;
 * here the key a page's player is cached under.
 */
package com.baidu.searchbox.player.env;

public final class PlayerRuntime {
    private PlayerRuntime() {
    }

    /** The key a player of the video named [id] is cached under ("" without one). */
    public static String toPlayerKey(String id) {
        return id == null ? "" : id;
    }
}
