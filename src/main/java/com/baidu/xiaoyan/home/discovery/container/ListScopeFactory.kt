package com.baidu.xiaoyan.home.discovery.container

class ListScopeFactory(private val owner: DiscoveryListCG) {
    /**
     * Each call returns a new adapter bound to the same owner.
     */
    operator fun invoke(): ListScopeAdapter {
        return ListScopeAdapter(owner)
    }
}
