/*
 * Supplies the heavy scrim lazily by calling the owner's createScrimView, so any subclass override
 * of that method takes effect.
 */
package com.baidu.xiaoyan.chat.landing.mask

import com.baidu.xiaoyan.widget.gradient.GradientRectView

internal class HeavyScrimFactory internal constructor(private val owner: ChatLandingMaskControllerImpl) : () -> GradientRectView {
    override fun invoke(): GradientRectView {
        return this.owner.createScrimView()
    }

}
