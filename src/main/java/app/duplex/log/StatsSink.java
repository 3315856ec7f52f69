/*
 * Stats reporting contract: most calls take an id, source and slot, followed by optional ext and
 * content strings and a JSON payload.
 */
package app.duplex.log;

import org.json.JSONObject;

public interface StatsSink {
    void onShow(String id, String source, String slot, String ext, JSONObject e);

    void onEvent(String id, String source, String slot, String ext, String content, JSONObject e);

    /**
     * Separate overload taking only an event name and JSON data, without id, source or slot.
     */
    void onEvent(String event, JSONObject data);

    void onDisplay(String id, String source, String slot, String ext, String content, JSONObject vo);

    void onClick(String id, String source, String slot, String ext, String content, JSONObject vo);

    void onClickOptEmpty(String id, String source, String slot, String ext, String content, JSONObject vo);

    void onDisplayOptEmpty(String id, String source, String slot, String ext, String content, JSONObject vo);

    void onShowOptEmpty(String id, String source, String slot, String ext, String ty, JSONObject vo);

    /**
     * Returns a JSONObject built from id, source and slot; it is the only method here that returns
     * a value.
     */
    JSONObject buildParams(String id, String source, String slot);

    void onClickShort(String id, String source, String slot, String content, JSONObject vo);

    void onEnter(String id, String source, String slot, String ext, JSONObject vo);
}
