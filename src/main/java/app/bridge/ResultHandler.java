package app.bridge;

import android.app.Activity;

/**
 * Declares a handler that processes data for an Activity under three flags and can dispatch data,
 * with a shared default.
 */
public interface ResultHandler {

    ResultHandler DEFAULT = new ResultHandlerImpl();

    Object process(Object data, Activity activity, boolean on,
            boolean reshowPlayWithLandingBar, boolean autoplayDisable);

    void dispatch(Object data);
}
