/*
 * Serves AudioEngine.execute by building request JSON from the integer params through a lazily
 * made DuplexRequestBuilder. It stores any result in a lazily made ConfigHolder, then returns the
 * converter's parse of that holder.
 */
package app.chat.duplex;

import app.audio.AudioEngine;
import app.params.IntegerParamsHolder;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONObject;

public final class JsonRequester implements AudioEngine {
    public Lazy serviceLazy = LazyKt.lazy(ServiceFactory.INSTANCE);
    public Lazy summaryLazy = LazyKt.lazy(SummaryFactory.INSTANCE);

    @Override
    public JSONObject execute(IntegerParamsHolder input) {
        JSONObject json = queryJson(input);
        // A null result keeps the previous lastJson, so parse sees the last non-null JSON.
        if (json != null) {
            getSummary().lastJson = json;
        }
        return ConfigHolder.COMPANION.parse(getSummary());
    }

    public JSONObject queryJson(IntegerParamsHolder input) {
        return getService().buildParams(input);
    }

    public final DuplexRequestBuilder getService() {
        return (DuplexRequestBuilder)this.serviceLazy.getValue();
    }

    public final ConfigHolder getSummary() {
        return (ConfigHolder)this.summaryLazy.getValue();
    }

    public void flush() {
        // Clears the builder's state; the holder's lastJson stays.
        getService().reset();
    }

    /** The group chat presenter's name for [getService]: the duplex chat's request state. */
    public final DuplexRequestBuilder getState() {
        return getService();
    }
}
