/*
 * Declares night-mode control: reading the current, follow-system and supported states, switching
 * them, and binding an object to a change listener or unbinding it.
 */
package skin;

import com.baidu.searchbox.skin.callback.NightModeChangeListener;

public interface NightModeController {

    public void bindView(Object obj, NightModeChangeListener nightModeChangeListener);

    boolean isFollowSystem();

    boolean isNightMode();

    boolean isNightModeSupported();

    void setNightModeEnabled(boolean enabled);

    public void setNightModeFollowSystem(boolean followSystem);

    public void unbindView(Object obj);
}
