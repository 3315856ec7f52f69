/*
 * Guards its mode and its bindings with the instance lock, while setSkinMode notifies the
 * listeners outside that lock.
 */
package skin;

import com.baidu.searchbox.skin.model.SkinModeType;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import skinbinding.SkinAware;

/**
 * The skin mode controller that SkinModeControllerHolder keeps when no patch replaces it: it keeps the
 * current skin mode (day at first) and the objects bound to it, and tells each of them a new mode.
 */
public final class FallbackController implements SkinModeController {
    /**
     * Keys are held weakly, so an object that is otherwise unreachable drops out of the bindings;
     * binding the same object again replaces its listener.
     */
    private final Map<Object, SkinAware> bound = new WeakHashMap<>();
    private SkinModeType skinMode = SkinModeType.DAY;

    @Override
    public synchronized void bind(Object obj, SkinAware skinAware) {
        if (obj != null && skinAware != null) {
            bound.put(obj, skinAware);
        }
    }

    @Override
    public synchronized SkinModeType getSkinMode() {
        return skinMode;
    }

    @Override
    public void setSkinMode(SkinModeType skinModeType) {
        ArrayList<SkinAware> told;
        synchronized (this) {
            // A null mode, or the mode already current, changes nothing and notifies no one.
            if (skinModeType == null || skinModeType == skinMode) {
                return;
            }
            skinMode = skinModeType;
            // The listeners are copied under the lock, so a bind or unbind during a callback
            // cannot disturb the loop.
            told = new ArrayList<>(bound.values());
        }
        // Listeners run after the lock is released, so a listener may call back into the
        // controller, and each one already sees the new mode as current.
        for (SkinAware aware : told) {
            aware.onSkinModeChanged(skinModeType);
        }
    }

    @Override
    public synchronized void unbind(Object obj) {
        bound.remove(obj);
    }
}
