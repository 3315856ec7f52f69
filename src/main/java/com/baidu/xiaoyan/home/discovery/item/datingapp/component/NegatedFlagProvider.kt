/*
 * Returns the inverse of FeatureFlags.isEnabled, reread on every call.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import wn0.FeatureFlags

object NegatedFlagProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return !FeatureFlags.isEnabled
    }
}
