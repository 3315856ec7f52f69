package app.bridge;

import android.content.Context;

/**
 * Declares a handler invoked with a Context and an app id, plus a shared default.
 */
public interface LaunchHandler {

    LaunchHandler DEFAULT = new LaunchHandlerImpl();

    void handle(Context context, String appid);
}
