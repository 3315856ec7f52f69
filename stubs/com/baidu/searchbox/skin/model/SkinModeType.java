/*
 * Stand-in for the host skin SDK's skin kinds, handed to pages when the skin changes.
 */
package com.baidu.searchbox.skin.model;

public enum SkinModeType {
    DAY,
    NIGHT
}
