/*
 * Contract to subscribe a ChatBridge, emit a ChatConfig as a Kotlin suspending call, and clear.
 */
package app.dispatch;

import kotlin.coroutines.Continuation;

public interface Dispatcher {
    void clear();

    Object emit(ChatConfig chatConfig, Continuation continuation);

    void subscribe(ChatBridge chatBridge);
}
