package com.baidu.xiaoyan.home.discovery.character

import config.ChatConfig
import app.discover.ubc.DiscoverUbcReporter

internal fun BaseCharacterComponentGroup.initCoroutine() {
    // Flow and page view are only reported while the config check is off
    if (!ChatConfig.instance.isEnabled()) {
        DiscoverUbcReporter.instance.apply {
            startFlow()
            reportPageView()
        }
    }
    // The volume check runs on every call, whether or not reporting happened.
    checkVolumeAndWarn()
}
