/*
 * An image button whose setEnabled only delegates to AppCompatImageView, so it applies no alpha
 * change when its enabled state changes.
 */
package com.baidu.searchbox.record.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RecordStepButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

}
