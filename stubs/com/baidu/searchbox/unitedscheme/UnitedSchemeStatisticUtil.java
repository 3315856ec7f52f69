/*
 * Stand-in for the host scheme framework's statistics of bad links (com.baidu.searchbox.unitedscheme):
 * reports each link that could not be handled to the statistics service.
 */
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;

import com.baidu.ubc.UBCManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnitedSchemeStatisticUtil {

    public static final String UBC_INVALID_SCHEME_ID = "scheme_invalid";

    private UnitedSchemeStatisticUtil() {
    }

    public static void doUBCForInvalidScheme(Uri uri, String reason) {
        JSONObject content = new JSONObject();
        try {
            content.put("scheme", uri == null ? "" : uri.toString());
            content.put("reason", reason);
        } catch (JSONException ignored) {
            // both values are strings
        }
        UBCManager.getInstance().onEvent(UBC_INVALID_SCHEME_ID, content);
    }
}
