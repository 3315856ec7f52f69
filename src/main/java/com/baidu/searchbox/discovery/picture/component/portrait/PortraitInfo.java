/*
 * Parses the portrait JSON once into two immutable flags read through the getters; parse is the
 * only way to create one.
 */
package com.baidu.searchbox.discovery.picture.component.portrait;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The portrait overlay a picture page may be opened with (its launch parameters' portrait data):
 * whether it is on and whether the page keeps its bottom bar under it.
 */
public final class PortraitInfo {
    private final boolean enabled;
    private final boolean showBottomBar;

    private PortraitInfo(boolean enabled, boolean showBottomBar) {
        this.enabled = enabled;
        this.showBottomBar = showBottomBar;
    }

    /** Null when there is no portrait data or it is not JSON. */
    public static PortraitInfo parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing "enable" means off and a missing "show_bottom_bar" means shown, so
            // {"enable":true} turns the portrait on with the bottom bar kept.
            return new PortraitInfo(json.optBoolean("enable"), json.optBoolean("show_bottom_bar", true));
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean showsBottomBar() {
        return showBottomBar;
    }
}
