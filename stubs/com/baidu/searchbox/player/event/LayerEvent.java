/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): builds the events a player's
 * layers send to each other.
 */
package com.baidu.searchbox.player.event;

public final class LayerEvent {
    private LayerEvent() {
    }

    public static VideoEvent obtainEvent(String action) {
        return new VideoEvent(action, VideoEvent.TYPE_LAYER);
    }
}
