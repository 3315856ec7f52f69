/*
 * A FrameLayout that inflates its own layout and then forces the lazy background image to be set
 * up at once. The image gets center-crop scaling, the screen layout and a black placeholder shown
 * until the real image loads.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.bg.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.layout.screen.applyScreenLayout
import com.baidu.xiaoyan.R
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView

class FirstFrameBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 背景图布局
     */
    val bgImageView: SimpleDraweeView by lazy {
        findViewById<SimpleDraweeView>(R.id.role_background_image).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            applyScreenLayout()
            hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setPlaceholderImage(ColorDrawable(Color.BLACK))
                .build()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_first_frame, this)
        // Must come after inflation, because the lazy lookup runs on first access and would find
        // no view before the layout is attached.
        bgImageView   // init bg view
    }

}
