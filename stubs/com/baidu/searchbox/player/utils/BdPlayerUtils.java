/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): small helpers.
 */
package com.baidu.searchbox.player.utils;

public final class BdPlayerUtils {
    private BdPlayerUtils() {
    }

    /** Whether two video addresses name the same video. */
    public static boolean compareUrlTo(String url, String other) {
        return url != null && url.equals(other);
    }

    /** Whether a JSON array is missing or holds nothing. */
    public static boolean isNullOrEmpty(org.json.JSONArray array) {
        return array == null || array.length() == 0;
    }
}
