/*
 * Hands out the default EventListener from EventListeners, asking that class again on each call.
 */
package browser.events;

import browser.statistics.EventListeners;

public class EventListenerProvider {
    public EventListenerProvider() {
    }

    public static EventListener getEventListener() {
        return EventListeners.getDefault();
    }
}
