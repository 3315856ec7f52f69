/*
 * Takes a DispatchRequest and reports its outcome through the given ResultCallback.
 */
package app.talk;

public interface TaskDispatcher {
    void dispatch(DispatchRequest task, ResultCallback resultCallback);
}
