/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): what turns the player's page
 * full screen and back when the player switches.
 */
package com.baidu.searchbox.player.helper;

public interface IPlayerStyleSwitchHelper {
    void switchToFullStyle();

    void switchToNormalStyle();
}
