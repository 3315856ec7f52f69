/*
 * Returns a fresh NoMoreModelImpl on every invocation; the object keeps no state.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.nomore.NoMoreModelImpl

/**
 * Desc: DiscoveryListCG
 */
object EmptyStateProvider : Function0<NoMoreModelImpl> {
    override fun invoke(): NoMoreModelImpl {
        return NoMoreModelImpl()
    }
}
