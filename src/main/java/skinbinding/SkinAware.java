/*
 * With the fallback controller, this is called only when the mode actually changes, and outside
 * its lock.
 */
package skinbinding;

import com.baidu.searchbox.skin.model.SkinModeType;

/**
 * An object bound to the skin mode controller (SkinModeController.bind); told each new skin mode.
 */
public interface SkinAware {
    void onSkinModeChanged(SkinModeType skinMode);
}
