/*
 * Each call creates a new ListScopeAdapter bound to the same owner.
 */
package com.baidu.xiaoyan.home.discovery.container

class ListScopeFactory(private val owner: DiscoveryListCG) : () -> ListScopeAdapter {
    override fun invoke(): ListScopeAdapter {
        return ListScopeAdapter(owner)
    }
}
