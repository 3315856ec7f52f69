/*
 * Forwards each event-bus event to UnzipCompatGate.onEvent as a ShareEvent; an event of any other
 * type throws ClassCastException at the cast.
 */
package app.bos.res;

import com.baidu.searchbox.bdeventbus.Action;

import share.ShareEvent;

public final class CompatEventListener implements Action {

    @Override
    public final void call(Object event) {
        UnzipCompatGate.onEvent((ShareEvent) event);
    }
}
