/*
 * A DiscoveryScrollScope holding a DiscoveryListCG owner; it adds no members.
 */
package com.baidu.xiaoyan.home.discovery.container

import scroll.DiscoveryScrollScope

class ListScopeAdapter(private val owner: DiscoveryListCG) : DiscoveryScrollScope() {
}
