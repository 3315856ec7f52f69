/*
 * Suspending load of a ConfigRequest for a Context, through a Kotlin Continuation.
 */
package app.net.api;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface Loader {

    Object load(Context context, ConfigRequest request, Continuation continuation);
}
