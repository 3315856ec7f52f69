/*
 * Single-method callback that receives one BusEvent per onCall.
 */
package app.input;

import app.call.BusEvent;

public interface CallListener {
    void onCall(BusEvent event);
}
