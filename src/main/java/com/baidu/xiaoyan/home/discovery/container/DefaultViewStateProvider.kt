/*
 * Works as a factory that returns a new DiscoveryVideoGroupChat each time it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.groupchat2.DiscoveryVideoGroupChat

object DefaultViewStateProvider : () -> DiscoveryVideoGroupChat {
    override fun invoke(): DiscoveryVideoGroupChat = DiscoveryVideoGroupChat()
}
