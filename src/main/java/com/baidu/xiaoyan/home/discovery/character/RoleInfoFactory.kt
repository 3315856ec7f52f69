/*
 * Supplies a new RoleInfoComponent built from the held ComponentContext each time it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent
import component.ComponentContext

class RoleInfoFactory(
    private val context: ComponentContext
) : () -> RoleInfoComponent {
    override fun invoke(): RoleInfoComponent = RoleInfoComponent(context)
}
