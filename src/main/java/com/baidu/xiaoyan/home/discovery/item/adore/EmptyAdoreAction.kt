/*
 * A shared no-op for places that need a () -> Unit callback.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

internal object EmptyAdoreAction : () -> Unit {

    override fun invoke() {
        // Intentionally does nothing.
    }
}
