/*
 * A text button that shows its enabled state through opacity: enabling restores full alpha 1.0,
 * and disabling fades it to 0.6.
 */
package com.baidu.searchbox.record.widget

import android.content.Context
import android.util.AttributeSet
import com.baidu.newapp.base.widget.StrokePaddingTextView

class RecordStepBtnText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StrokePaddingTextView(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // 根据启用状态设置透明度
        alpha = if (enabled) 1.0f else 0.6f
    }

}
