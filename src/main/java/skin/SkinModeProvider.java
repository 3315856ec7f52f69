/*
 * Covers skin management: whether skins are on, the default skin id, skin names by mode or for
 * night, applying a mode to a Context, animation, and change listeners.
 */
package skin;

import android.content.Context;

import com.baidu.searchbox.skin.model.SkinModeType;

import skinlistener.SkinChangeListener;

public interface SkinModeProvider {

    public void addSkinChangeListener(SkinChangeListener skinChangeListener);

    void applySkin(Context context, SkinModeType skinModeType, boolean animated);

    String getDefaultSkinId();

    String getNightSkinName();

    public String getSkinName(SkinModeType skinModeType);

    boolean isSkinEnabled();

    void setSkinAnimated(boolean animated);
}
