/*
 * Factory that builds a new WelcomeMessagePopupComponent for the given context on each call.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

import component.ComponentContext

class WelcomePopupFactory(private val host: ComponentContext): ()-> WelcomeMessagePopupComponent {
    override fun invoke(): WelcomeMessagePopupComponent {
        return WelcomeMessagePopupComponent(host).apply {
            // Voice tip clicks on the popup view are reported through IntroStatsReporter.
            popupView.onClickVoiceTip = IntroStatsReporter
        }
    }
}
