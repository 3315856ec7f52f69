/*
 * Stand-in for the host skin SDK's night-mode callback: a view or page told when night mode changes.
 */
package com.baidu.searchbox.skin.callback;

public interface NightModeChangeListener {
    void onNightModeChanged(boolean isNightMode);
}
