/*
 * Pairs a callback with a play task as a Runnable, so the call can be queued and run later; run
 * passes both to ChatDataSourceImpl.invokeCallback.
 */
package app.chat.duplex;

import app.task.PlayTask;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final Function1 callback;
    public final PlayTask target;

    public CallbackRunnable(Function1 callback, PlayTask task) {
        super();
        this.callback = callback;
        this.target = task;
    }

    @Override
    public final void run() {
        ChatDataSourceImpl.invokeCallback(this.callback, this.target);
    }
}
