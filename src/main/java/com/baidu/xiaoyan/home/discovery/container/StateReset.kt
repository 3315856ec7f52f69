/*
 * Clears the owner's valueSender; VStateCollector runs this when its channel closes.
 */
package com.baidu.xiaoyan.home.discovery.container

class StateReset(private val owner: DiscoveryListCG) : () -> Unit {
    override fun invoke() {
        owner.valueSender = null
    }
}
