/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): a player's build options; the
 * stand-in player has none to set.
 */
package com.baidu.searchbox.player.config;

public class PlayerConfig {
}
