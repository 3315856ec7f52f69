/*
 * Binds the four LifecycleListener callbacks to the matching AndroidX lifecycle events through
 * @OnLifecycleEvent. It adds a view getter, image loading from a URI with a no-argument callback,
 * and a setter for ConstraintLayout item layout parameters.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LifecycleCallbacks extends LifecycleListener {
    /**
     * These annotations let an observed lifecycle call each method when its owner reaches the
     * matching state.
     */
    @Override // LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @Override // LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @Override // LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @Override // LifecycleListener
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    View getView();

    void loadImage(String uri, Function0<Unit> callback);

    void setImageLayoutParams(ConstraintLayout.LayoutParams itemLayoutParams);
}
