/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): an event a player sends to its
 * layers.
 */
package com.baidu.searchbox.player.event;

public class VideoEvent {
    private final String action;

    public VideoEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
