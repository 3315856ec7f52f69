/*
 * Builds a new welcome message popup from the given component context on every invoke, and sets
 * its voice-tip click to IntroTrackAction so each tap reports an intro event.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import core.ComponentContext

internal class WelcomePopupFactory(private val deps: ComponentContext) : Function0<WelcomeMessagePopupComponent> {
    override fun invoke(): WelcomeMessagePopupComponent {
        val component = WelcomeMessagePopupComponent(deps)
        component.contentView.setOnClickVoiceTip(IntroTrackAction)
        return component
    }
}
