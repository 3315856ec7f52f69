/*
 * Creates a new AdoreComponent bound to the given host on every call.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.xiaoyan.home.discovery.item.adore.AdoreComponent
import component.ComponentContext

class AdoreComponentFactory(
    private val adoreHost: ComponentContext,
    private val group: CharacterComponentGroup
) : () -> AdoreComponent {
    override fun invoke(): AdoreComponent {
        return AdoreComponent(adoreHost).also {
            // Adoring then rewrites the group's adore-animation state through ClearLambda.
            it.setOnAdore(ClearLambda(group))
        }
    }
}
