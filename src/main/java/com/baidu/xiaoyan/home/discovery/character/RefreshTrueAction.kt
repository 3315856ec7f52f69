/*
 * A callback that reports the head-image click first and then updates the group's character,
 * passing true.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.discover.ubc.DiscoverUbcReporter

class RefreshTrueAction(private val group: CharacterComponentGroup) : () -> Unit {

    override fun invoke() {
        DiscoverUbcReporter.reportHeadImageClick()

        group.updateCharacter(true)
    }

}
