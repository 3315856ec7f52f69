/*
 * Builds a fresh AdoreAnimComponent from the stored ComponentContext on every call, so callers
 * never share one instance.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.xiaoyan.home.discovery.item.adore.anim.AdoreAnimComponent
import ui.ComponentContext

internal class AdoreAnimFactory(
    private val animParams: ComponentContext
) : () -> AdoreAnimComponent {
    override fun invoke(): AdoreAnimComponent {
        return AdoreAnimComponent(animParams)
    }
}
