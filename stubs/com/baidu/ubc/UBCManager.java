/*
 * Stand-in for the host's usage-statistics service (UBC). The real service uploads events to the vendor's
 * servers; this one keeps them in memory, newest last, so the app's own code can be checked.
 */
package com.baidu.ubc;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.pyramid.runtime.service.ServiceReference;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UBCManager {
    public static final ServiceReference SERVICE_REFERENCE = new ServiceReference("ubc", "UBC");

    static {
        ServiceManager.registerService(SERVICE_REFERENCE, UBCManager::new);
    }

    /** One recorded event: its id and its JSON content. */
    public static final class Event {
        public final String id;
        public final JSONObject content;

        Event(String id, JSONObject content) {
            this.id = id;
            this.content = content;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public static UBCManager getInstance() {
        return ServiceManager.getService(SERVICE_REFERENCE);
    }

    public void onEvent(String id, JSONObject content) {
        events.add(new Event(id, content));
    }

    public void onEvent(String id, String content) {
        try {
            onEvent(id, new JSONObject(content));
        } catch (org.json.JSONException e) {
            onEvent(id, new JSONObject());
        }
    }

    /** Starts a timed flow; its value is recorded as an event of the flow's id when it ends. */
    public Flow beginFlow(String id) {
        return new Flow(this, id);
    }

    /** Sets the JSON value that the flow is recorded with when it ends. */
    public void flowSetValueWithDuration(Flow flow, String value) {
        if (flow != null) {
            flow.setValueWithDuration(value);
        }
    }

    /** Ends the flow: it is recorded as an event whose content is its value plus its duration. */
    public void flowEnd(Flow flow) {
        if (flow != null) {
            flow.end();
        }
    }

    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
