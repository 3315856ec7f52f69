/*
 * Declares an FPS reporting contract: switching tracking on or off, submitting payloads, observing
 * stats through a callback that returns an object, and releasing the reporter.
 */
package app.guide2;

import fps.StatParams;

import fps.FpsResultModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FpsReporter {
    void setTracking(boolean enabled);
    void submit(Object payload);
    Object observe(StatParams params, Function1<? super FpsResultModel, Unit> callback);
    void release();
}
