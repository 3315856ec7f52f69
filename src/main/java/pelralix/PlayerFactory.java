package pelralix;

import android.app.Activity;

/**
 * 播放器工厂
 */
public interface PlayerFactory {

    /**
     * Takes an Activity, not a plain Context, to build the player view.
     */
    PelraLixPlayer createView(Activity context, BusinessParamsBuilder builder);
}
