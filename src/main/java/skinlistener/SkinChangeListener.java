/*
 * Each notification passes the applied skin mode as its only argument.
 */
package skinlistener;

import com.baidu.searchbox.skin.model.SkinModeType;

/**
 * Told when the skin provider applies another skin (SkinModeProvider.addSkinChangeListener).
 */
public interface SkinChangeListener {
    void onSkinChanged(SkinModeType skinModeType);
}
