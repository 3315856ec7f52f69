/*
 * Hands out TaskDispatcher instances by delegating each getCallback call to
 * CallbackFactory.create.
 */
package app.talk;

import app.publish.CallbackFactory;

public final class CallbackProvider {
    public static final CallbackProvider INSTANCE = new CallbackProvider();

    public CallbackProvider() {}

    public TaskDispatcher getCallback() {
        return CallbackFactory.create();
    }
}
