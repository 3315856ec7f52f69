/*
 * Redeclares the four LifecycleListener callbacks with androidx OnLifecycleEvent annotations, so
 * an implementation used as a lifecycle observer gets onCreate, onResume, onPause and onDestroy on
 * the matching events.
 */
package app.lifecycle2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.lifecycle.LifecycleListener;

public interface LifecycleCallbacks extends LifecycleListener {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();
}
