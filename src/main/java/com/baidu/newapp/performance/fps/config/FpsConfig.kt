/*
 * Pairs scene filters with device conditions; either list may be null.
 */
package com.baidu.newapp.performance.fps.config

import com.baidu.searchbox.NoProGuard

data class FpsConfig(
    var scene: List<FpsScene>? = null,
    var condition: List<FpsCondition>? = null
) : NoProGuard
