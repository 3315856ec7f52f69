/*
 * Builds a title bar by inflating layout_title_bar into this RelativeLayout, then styling its back
 * icon and title text. The same styling runs at construction and again in onNightModeChanged, so
 * both paths must be changed together. Night-mode events are subscribed to only while the view is
 * attached to a window: subscription starts in onAttachedToWindow, and onDetachedFromWindow makes
 * a NightModeHelper call with the view.
 */
package com.baidu.newapp.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.baidu.searchbox.skin.NightModeHelper
import com.baidu.searchbox.skin.callback.NightModeChangeListener

import skin.ViewFinder

class SimpleTitleBar(context: Context, attr: AttributeSet?) : RelativeLayout(context, attr),
    NightModeChangeListener {

    private val backButton: ImageView
    var titleView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true)
        backButton = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        // Styling is applied here as well as in onNightModeChanged, so the first frame already
        // uses the current mode's font colour.
        ViewFinder.applyTextColor(titleView, R.attr.content_nightFontColor)
        backButton.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.icon_back,
                null
            )
        )
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NightModeHelper.subscribeNightModeChangeEvent(this, this)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NightModeHelper.d(this)
    }

    override fun onNightModeChanged(nightMode: Boolean) {
        ViewFinder.applyTextColor(titleView, R.attr.content_nightFontColor)
        backButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.icon_back, null))
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

}
