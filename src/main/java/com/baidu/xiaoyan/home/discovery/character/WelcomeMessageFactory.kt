/*
 * A factory that builds a fresh WelcomeMessageComponent from the stored ComponentContext each time
 * it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent
import component.ComponentContext

class WelcomeMessageFactory(private val source: ComponentContext) :
    () -> WelcomeMessageComponent? {

    /**
     * The return type is nullable, but this body never returns null.
     */
    override fun invoke(): WelcomeMessageComponent? {
        return WelcomeMessageComponent(source)
    }

}
