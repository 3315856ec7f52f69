/*
 * Supplies a new RoleBriefComponent built from the held ComponentContext each time it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import component.ComponentContext

class RoleBriefFactory(
    private val context: ComponentContext
) : () -> RoleBriefComponent {
    override fun invoke(): RoleBriefComponent = RoleBriefComponent(context)
}
