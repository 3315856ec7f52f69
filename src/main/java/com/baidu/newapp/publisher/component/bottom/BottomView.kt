/*
 * Inflates the publish bar layout into itself, gives itself a background drawable and 67dp left
 * and right margins, and sends clicks on the whole bar to onPublishListener. setPublishStyle
 * switches between three looks: 0 is the button at 40% opacity, 1 is the button at full opacity,
 * and 2 hides the button and shows the progress bar. The constructor ends by applying style 0.
 */
package com.baidu.newapp.publisher.component.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import clickeffect.ClickUtils
import com.wantalk.xiaoyan.R
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.searchbox.ui.UnifyTextView

/**
 * 底部的View
 */
class BottomView @JvmOverloads
constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle) {
    // The lookup runs on first access, and that first access comes in init after inflation, so the
    // child view is found.
    private val publishBtn : UnifyTextView by lazy {
        findViewById<UnifyTextView>(R.id.publish)
    }
    private val progressBar : ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.updating)
    }

    /**
     * 点击事件
     */
    var onPublishListener: (() -> Unit)? = null

    init {
        // Inflation has to come before any use of publishBtn or progressBar, because their lazy
        // lookups search this view's children.
        LayoutInflater.from(context)
                .inflate(R.layout.sv_publisher_bottom_view, this)
        background = ContextCompat.getDrawable(context, R.drawable.sv_publisher_bottom_view_bg)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.leftMargin = ScreenInfo.dp2px(context, 67f )
        params.rightMargin = ScreenInfo.dp2px(context, 67f )
        layoutParams = params
        ClickUtils.applyPressEffect(publishBtn)
        // The listener is read at click time, so it can be assigned after construction.
        setOnClickListener { onPublishListener?.invoke() }
        setPublishStyle(0)
    }

    /**
     * 设置按钮状态
     */
    fun setPublishStyle(style: Int) {
        // A value other than 0, 1 or 2 matches no branch and leaves the current look unchanged.
        when(style) {
            0 -> {
                alpha = 0.4f
                publishBtn.setTextColor(ContextCompat.getColor(context, R.color.publisher_bottom_btn))
                publishBtn.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            1 -> {
                alpha = 1f
                publishBtn.setTextColor(ContextCompat.getColor(context, R.color.publisher_bottom_btn))
                publishBtn.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
            // The text color is left as it is here because the button is hidden.
            2 -> {
                alpha = 1f
                publishBtn.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

}
