/*
 * Extends PanelLifecycle and binds its four callbacks to the matching androidx lifecycle events,
 * so an implementation registered as an observer receives them automatically. restoreState carries
 * no event annotation, so lifecycle dispatch never invokes it.
 */
package landing.presenter.actions;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import panel.PanelLifecycle;

/**
 * 聊天生命周期
 */
public interface LandingLifecycle extends PanelLifecycle {

    void restoreState(Bundle savedInstanceState);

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
