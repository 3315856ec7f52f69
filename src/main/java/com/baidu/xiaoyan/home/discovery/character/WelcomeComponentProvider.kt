/*
 * Acts as a plain () -> WelcomeMessageComponent, so each invoke builds a new
 * WelcomeMessageComponent from the ComponentContext captured at construction.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent
import component.ComponentContext

class WelcomeComponentProvider(
    private val componentContext: ComponentContext
) : () -> WelcomeMessageComponent {
    override fun invoke(): WelcomeMessageComponent {
        return WelcomeMessageComponent(componentContext)
    }
}
