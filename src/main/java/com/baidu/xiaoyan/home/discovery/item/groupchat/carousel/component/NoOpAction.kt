/*
 * A single shared () -> Unit instance whose invoke does nothing.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

object NoOpAction : () -> Unit {
    override fun invoke() { /* 空动作 */
    }
}
