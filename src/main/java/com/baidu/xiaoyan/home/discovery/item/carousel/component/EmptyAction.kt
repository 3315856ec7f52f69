/*
 * A singleton no-op action for slots that take a () -> Unit.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

object EmptyAction : () -> Unit {
    override fun invoke() {
        onInvoke()
    }

    fun onInvoke() {}
}
