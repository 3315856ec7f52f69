package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import pf0.LifecycleListener;

public interface LifecycleCallbacks extends LifecycleListener {
    @Override // pf0.LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @Override // pf0.LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @Override // pf0.LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @Override // pf0.LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();
}
