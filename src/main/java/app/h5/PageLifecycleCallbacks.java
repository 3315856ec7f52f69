/*
 * Narrows LifecycleListener's onCreate, onPause, onResume and onDestroy to annotated androidx
 * lifecycle events. ON_START and ON_STOP have no callback here, so observers of this type never
 * receive them.
 */
package app.h5;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;


import app.lifecycle.LifecycleListener;

/**
 * Each method is bound to its matching androidx lifecycle event.
 */
public interface PageLifecycleCallbacks extends LifecycleListener {
  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreate();

  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause();

  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume();

  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy();
}
