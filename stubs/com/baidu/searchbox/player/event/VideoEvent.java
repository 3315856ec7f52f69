/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): an event a player sends to its
 * layers: its action, its kind (which layers hear it) and its extras by key.
 */
package com.baidu.searchbox.player.event;

import java.util.HashMap;
import java.util.Map;

public class VideoEvent {
    /** The kinds of event; a layer hears the kinds its getSubscribeEvent() names. */
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_PLAYER = 2;
    public static final int TYPE_CONTROL = 3;
    public static final int TYPE_LAYER = 4;
    public static final int TYPE_STATUS = 5;

    private final String action;
    private final int type;
    private final Map<Integer, Object> extras = new HashMap<>();

    public VideoEvent(String action) {
        this(action, TYPE_LAYER);
    }

    public VideoEvent(String action, int type) {
        this.action = action;
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public int getType() {
        return type;
    }

    public VideoEvent putExtra(int key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Object getExtra(int key) {
        return extras.get(key);
    }

    public int getIntExtra(int key) {
        Object value = extras.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public float getFloatExtra(int key) {
        Object value = extras.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public boolean getBooleanExtra(int key) {
        return Boolean.TRUE.equals(extras.get(key));
    }
}
