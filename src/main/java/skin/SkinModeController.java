/*
 * Reads and sets the current SkinModeType, and binds or unbinds an object with a SkinAware
 * callback.
 */
package skin;

import com.baidu.searchbox.skin.model.SkinModeType;

import skinbinding.SkinAware;

public interface SkinModeController {

    public void bind(Object obj, SkinAware skinAware);

    SkinModeType getSkinMode();

    public void setSkinMode(SkinModeType skinModeType);

    public void unbind(Object obj);
}
