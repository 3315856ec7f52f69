/*
 * Playback callback that copies playback start and end into PlaybackFlags' active flag. When an
 * utterance finishes, it forwards the utterance's ids to the browser container as a JSON message.
 * Each method first offers the call to the static interceptor $ic and runs its own body only when
 * no interceptor answers with a non-null result. The constructor likewise lets an interceptor run
 * a replacement body, and in that case eventSink is not assigned here.
 */
package speech;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONException;
import org.json.JSONObject;

import browser.container.BrowserContainer;
import browser.container.MessageBridge;
import playback.PlaybackCallback;

public final class SpeechCompleteReporter extends PlaybackCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Receives completion messages; when it is null, reports are checked and built but then
     * dropped.
     */
    public BrowserContainer eventSink;

    public SpeechCompleteReporter(BrowserContainer sink) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{sink};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        eventSink = sink;
    }

    @Override public void onStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            PlaybackFlags.setActive(true);
            return;
        }
    }

    @Override public void onEnd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            PlaybackFlags.setActive(false);
            return;
        }
    }

    @Override public void reportComplete(String utteranceId, String speaker, String content, String ttsId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(1048578, this, utteranceId, speaker, content, ttsId) != null) {
            return;
        }
        // A null or empty utterance id, speaker or tts id in any of the three ends the call before
        // any payload is built.
        boolean utteranceEmpty = (utteranceId == null || utteranceId.length() == 0);
        boolean speakerEmpty = (speaker == null || speaker.length() == 0);
        boolean idEmpty = (ttsId == null || ttsId.length() == 0);
        if (utteranceEmpty || speakerEmpty || idEmpty) return;
        JSONObject payload = new JSONObject();
        try {
            // The payload keys are mid, name and id; a JSONException is only printed, so a partly
            // filled payload may still be sent.
            payload.put("mid", utteranceId);
            payload.put("name", speaker);
            payload.put("id", ttsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageBridge bridge = eventSink;
        if (bridge != null) {
            bridge.sendMessage("com.baidu.newapp.na.record_tts_complete", payload.toString());
        }
    }
}
