/*
 * Clears the owner's event sender; LoadStateCollector runs it once its channel closes.
 */
package com.baidu.xiaoyan.home.discovery.container

internal class StateResetter(private val owner: DiscoveryListCG) : () -> Unit {

    override fun invoke() {
        owner.eventSender = null
    }
}
