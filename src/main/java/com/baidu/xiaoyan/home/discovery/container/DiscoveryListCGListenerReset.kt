/*
 * When invoked, clears the owner's loadListener by setting it to null.
 */
package com.baidu.xiaoyan.home.discovery.container

internal class DiscoveryListCGListenerReset(private val owner: DiscoveryListCG) : () -> Unit
{
    override fun invoke() {
        this.owner.loadListener = null
    }
}
