/*
 * Provides the group landing page's mask behaviour by overriding two hooks of the shared landing
 * mask controller. It scales the scroll offset down, and it builds the scrim as a GradientRectView
 * whose colours all come from one resource colour at rising opacity.
 */
package com.baidu.xiaoyan.group.landing.mask

import android.content.Context
import androidx.core.graphics.ColorUtils
import com.baidu.xiaoyan.chat.landing.mask.ChatLandingMaskControllerImpl
import com.baidu.xiaoyan.widget.gradient.GradientRectView

class ChatGroupLandingMaskControllerImpl constructor(context: Context) :
    ChatLandingMaskControllerImpl(context) {

    override fun adjustOffset(offset: Int): Int {
        // Keeps 40% of the offset and truncates toward zero, e.g. 25 gives 10 and -3 gives -1.
        return (offset * 0.4f).toInt()
    }

    override fun createScrimView(): GradientRectView {
        return GradientRectView(context).apply {
            val maskColor = context.resources.getColor(2131363134)
            // Colours pair with stops by index: transparent at 0, 47% alpha (119 of 255) at 0.16,
            // then opaque from 0.49 to 1.
            setFields(
                intArrayOf(
                    0,
                    ColorUtils.setAlphaComponent(maskColor, (0.47f * 255).toInt()),
                    ColorUtils.setAlphaComponent(maskColor, (1f * 255).toInt()),
                    ColorUtils.setAlphaComponent(maskColor, (1f * 255).toInt()),
                ),
                floatArrayOf(0f, 0.16f, 0.49f, 1f)
            )
        }
    }

}
