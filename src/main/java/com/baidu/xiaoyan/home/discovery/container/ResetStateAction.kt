/*
 * Clears the owner's signalSender, undoing the registration made by StartCollectionSuspend.
 */
package com.baidu.xiaoyan.home.discovery.container

/**
 * 通道关闭时清除 DiscoveryListCG 持有的发送回调。
 */
class ResetStateAction(
    private val owner: DiscoveryListCG,
) : Function0<Unit> {
    override fun invoke() {
        owner.signalSender = null
    }
}
