package pelralix;

import android.app.Activity;

import asr.AsrPlayer;
import pelralix.VoicePanelConfig.VoicePanelBuilder;

/**
 * 播放器工厂
 */
public interface PlayerFactory {

    /**
     * Takes an Activity, not a plain Context, to build the player view.
     */
    VoicePanel createView(Activity context, VoicePanelBuilder builder);

    /**
     * The figure's player, with the licence key and the licence file it asks its licence with.
     */
    AsrPlayer create(String licenseKey, String licenseFile);
}
