/*
 * Launch task whose execute is empty, so running it does nothing.
 */
package com.baidu.xiaoyan.home

import com.baidu.searchbox.launch.LaunchTask

class DelayedSettingsTask : LaunchTask("delayInitSettings", 0) {
    override fun execute() {
    }
}
