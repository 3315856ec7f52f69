/*
 * A text view preset for debug subtitles, sized from the sp_12 dimension and colored with
 * common_text_color_black_999.
 */
package com.baidu.newapp.debug

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import com.wantalk.xiaoyan.R

class DebugSubtitleTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    val items = mutableMapOf<Any, Any>()
    init {
            // The size is given in raw pixels because getDimensionPixelSize has already scaled the
            // sp value, and another unit would scale it a second time.
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(R.dimen.sp_12).toFloat()
            )
            setTextColor(context.resources.getColor(R.color.common_text_color_black_999))
    }
}
