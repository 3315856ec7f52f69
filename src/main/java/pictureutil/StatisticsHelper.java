/*
 * Builds and sends the picture page's statistics events through StatsReporter. buildValue makes
 * the JSON ext string that the report methods pass along. reportShow also stamps the show time,
 * and onPagePause sends the elapsed milliseconds once and then clears that time. A null page or
 * source is sent as an empty string.
 */
package pictureutil;

import org.json.JSONException;
import org.json.JSONObject;

import stats.StatsReporter;

/**
 * The picture page's click, show and exposure events: each carries the page and source the page was
 * opened from and the value built for the picture shown (its character, picture id and text).
 */
public class StatisticsHelper {
    /**
     * Millisecond time of the last show event. 0 means no show is waiting for a duration.
     */
    private long shownAt;

    /** The ext value of an event about one picture. */
    public String buildValue(String characterId, String pictureId, String text) {
        JSONObject value = new JSONObject();
        try {
            // Nulls become empty strings, so every key is always present. For example, three nulls
            // give {"character_id":"","pic_id":"","text":""}.
            value.put("character_id", characterId == null ? "" : characterId);
            value.put("pic_id", pictureId == null ? "" : pictureId);
            value.put("text", text == null ? "" : text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value.toString();
    }

    public void reportClick(String page, String source, String value, String clickValue) {
        StatsReporter.report(StatsReporter.EVENT_ID, "new_app", "", nonNull(page), "click", clickValue,
                nonNull(source), "", value, "", "");
    }

    public void reportShow(String page, String source, String value) {
        shownAt = System.currentTimeMillis();
        StatsReporter.report(StatsReporter.EVENT_ID, "new_app", "", nonNull(page), "show", "img_viewer",
                nonNull(source), "", value, "", "");
    }

    public void reportExposure(String page, String source, String value) {
        StatsReporter.report(StatsReporter.EVENT_ID, "new_app", "", nonNull(page), "exposure", "img_viewer",
                nonNull(source), "", value, "", "");
    }

    /** The page went out of sight: how long it was shown. */
    public void onPagePause() {
        // A duration is sent only after reportShow, and a second pause without a new show sends
        // nothing. For example, a show at 10000 and a pause at 13500 send "3500".
        if (shownAt > 0) {
            StatsReporter.report(StatsReporter.EVENT_ID, "new_app", "", "img_viewer", "duration",
                    String.valueOf(System.currentTimeMillis() - shownAt), "", "", null, "", "");
            shownAt = 0;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
