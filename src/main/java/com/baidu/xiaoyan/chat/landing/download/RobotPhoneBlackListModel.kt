/*
 * Holds per-platform device blacklist settings: a starting OS version string and an optional list
 * of device model names, with Android defaulting to "10".
 */
package com.baidu.xiaoyan.chat.landing.download

import com.baidu.searchbox.NoProGuard

data class RobotPhoneBlackListModel(
        val iosBeginOSVersion: String = "",
        val iosBlackDeviceModel: List<String>? = null,
        /**
         * 【安卓】黑名单 起始系统版本号
         */
        val androidBeginOSVersion: String = "10",
        /**
         * 【安卓】黑名单 具体手机型号（单独的某某型号，不管系统版本）
         */
        val androidBlackDeviceModel: List<String>? = null
) : NoProGuard
