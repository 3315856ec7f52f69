/*
 * Stand-in for the host scheme framework's parsed link (com.baidu.searchbox.unitedscheme):
 * "<head>://<dispatcher>/<path>...?k=v" with its query parameters. getPath(true) consumes the next path
 * part, getPath(false) only reads it; the host consumes the dispatcher name before a dispatcher runs.
 * A dispatcher leaves its answer in result.
 */
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnitedSchemeEntity {

    private final Uri uri;
    private final String source;
    private final List<String> paths = new ArrayList<>();
    private final HashMap<String, String> params = new HashMap<>();
    private int pathIndex;

    /** The answer of the dispatcher that handled the link. */
    public JSONObject result;
    /** The address of the page the link was opened from, when its dispatcher records one. */
    public String referUrl;

    public UnitedSchemeEntity(Uri uri, String source) {
        this.uri = uri;
        this.source = source;
        if (uri != null && !uri.isOpaque()) {
            if (uri.getHost() != null) {
                paths.add(uri.getHost());
            }
            paths.addAll(uri.getPathSegments());
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                params.put(name, value == null ? "" : value);
            }
        }
    }

    public UnitedSchemeEntity(Uri uri) {
        this(uri, "inside");
    }

    public Uri getUri() {
        return uri;
    }

    /** "inside" for a link sent by the app's own pages, "outside" for one from another app. */
    public String getSource() {
        return source;
    }

    /** Whether the link is only being checked (no side effects expected). */
    public boolean isOnlyVerify() {
        return false;
    }

    /** The next path part (empty when none); consumed when [remove] is true. */
    public String getPath(boolean remove) {
        if (pathIndex >= paths.size()) {
            return "";
        }
        String path = paths.get(pathIndex);
        if (remove) {
            pathIndex++;
        }
        return path;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }
}
