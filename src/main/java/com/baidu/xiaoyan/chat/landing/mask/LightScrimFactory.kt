/*
 * Builds the light scrim on first access from the owner's context. It bypasses any overridable
 * method, so subclasses cannot change this gradient.
 */
package com.baidu.xiaoyan.chat.landing.mask

import androidx.core.graphics.ColorUtils
import com.baidu.xiaoyan.widget.gradient.GradientRectView

internal class LightScrimFactory internal constructor(private val owner: ChatLandingMaskControllerImpl) : () -> GradientRectView {
    // Gradient from the mask colour at alpha 102 to transparent
    override fun invoke(): GradientRectView {
        val view: GradientRectView = GradientRectView(this.owner.context)
        // The alpha colour comes first, so the gradient fades towards transparent at stop 1.
        view.setFields(intArrayOf(ColorUtils.setAlphaComponent(view.getContext().getResources().getColor(2131363162), 102), 0), floatArrayOf(0.0f, 1.0f))
        return view
    }

}
