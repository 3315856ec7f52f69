/*
 * Adapts speech engine events. Start and end toggle TtsConfig's initialized flag, and a completed
 * record is packed as JSON with mid, name and id and sent to the front end through the bridge.
 */
package app.tts;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.browser.container.FrontEndBridge;
import speech.TtsListenerAdapter;

public final class TtsEventReporter extends TtsListenerAdapter {
    public FrontEndBridge callback;

    public TtsEventReporter(FrontEndBridge callback) {
        this.callback = callback;
    }

    @Override
    public void onSpeechStart() {
        TtsConfig.setInitialized(true);
    }

    @Override
    public void onSpeechEnd() {
        TtsConfig.setInitialized(false);
    }

    @Override
    public void reportComplete(String mid, String name, String extra, String id) {
        // mid, name and id must all be non-empty or nothing is sent; extra is never included in
        // the payload.
        if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
            JSONObject json = new JSONObject();
            try {
                json.put("mid", mid);
                json.put("name", name);
                json.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With a null bridge the event is dropped without error.
            if (this.callback != null) {
                this.callback.sendToFrontEnd("com.baidu.newapp.na.record_tts_complete", json.toString());
            }
        }
    }
}
