/*
 * Handles content events by updating the owner's list state through SelfFlowMapper; events of any
 * type other than 1 are ignored.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.signal.ContentEvent
import liststate.updateState

class EventHandler(
    private val owner: DiscoveryListCG
) : (ContentEvent) -> Unit {
    override fun invoke(event: ContentEvent) {
        if (event.type == 1) {
            updateState(owner.stateSource(), SelfFlowMapper.getInstance())
        }
    }
}
