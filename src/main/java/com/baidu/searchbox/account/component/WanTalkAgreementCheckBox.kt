/*
 * Adapts the inherited agreement checkbox by putting a 20dp state icon in place of the parent's
 * child view a. The icon's drawable then follows the checked state. The constructor does all the
 * layout rearranging, and setChecked keeps the icon in step.
 */
package com.baidu.searchbox.account.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.android.util.devices.DeviceUtils
import agreement.AgreementIconHelper
import com.baidu.searchbox.R

// 协议勾选组件（复选框 + 文案）
class WanTalkAgreementCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AccountAgreementCheckBox(context, attrs, defStyleAttr) {

    // 状态图标
    private val stateIcon: ImageView? = ImageView(context).apply {
        isFocusable = true
    }

    init {
        stateIcon?.setImageResource(R.drawable.wan_talk_half_screen_state)

        // 20dp converted to pixels, used as both the icon's width and height.
        val iconSize = DeviceUtils.ScreenInfo.dp2px(context, 20f)
        val iconParams = LinearLayout.LayoutParams(
            iconSize,
            iconSize
        )
        stateIcon?.layoutParams = iconParams

        // 用状态图标替换原有的 a
        removeView(a)
        // Index 0 makes the icon the first child, where a was.
        addView(stateIcon, 0)

        // Hands the new icon to the helper after it is attached, so the helper sees it in place.
        AgreementIconHelper.bindIcon(this, stateIcon)

        // 同步修改 b 的边距
        val textLp = b.layoutParams as LinearLayout.LayoutParams
        // Only the top margin of b changes; its other LinearLayout params are left as they are.
        textLp.topMargin = DeviceUtils.ScreenInfo.dp2px(context, 1f)
        b.layoutParams = textLp
    }

    override fun setChecked(checked: Boolean) {
        // If setChecked is called while the parent constructor runs, stateIcon is still null, so
        // the safe calls below skip the icon update.
        super.setChecked(checked)

        if (checked) {
            // 选中状态：显示选中图标
            stateIcon?.setImageResource(R.drawable.wan_talk_half_screen_state_selected)
        } else {
            // 未选中状态：显示未选中图标
            stateIcon?.setImageResource(R.drawable.wan_talk_half_screen_state)
        }
    }
}
