/*
 * Shows a role's bio as collapsible text that folds to 2 lines and expands to 5, and hides the
 * whole view when the bio is empty.
 */
package com.baidu.xiaoyan.home.discovery.item.rolebrief

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.CollapsableTextView

class RoleBriefView @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is looked up once, on first access, so it must not be read before the layout is
     * inflated in init.
     */
    private val briefText by lazy(BriefTextProvider(this))

    init {
        LayoutInflater.from(context).inflate(R.layout.discovery_role_brief, this)
        briefText.apply {
            // One dimension sets both the body and the button text size, so the two stay the same.
            val size = resources.getDimension(R.dimen.text_size_14)
            setTextSize(size)
            setTextColor(resources.getColor(R.color.color_464a57))
            setExpandBtnTextColor(resources.getColor(R.color.color_4d6bfe))
            setExpandBtnTextSize(size)
            setMaxLineWhenExpanded(5)
            setMaxLineWhenFolded(2)
            setExpandBtnClickListener(BriefFoldListener())
        }
    }

    fun setBrief(brief: CharSequence) {
        // GONE removes the view from the layout, and a later non-empty bio makes it visible again.
        visibility = if (brief.isEmpty()) View.GONE else View.VISIBLE
        // The text is set even when the bio is empty, so any previous bio is replaced.
        briefText.setText(brief)
    }

}
