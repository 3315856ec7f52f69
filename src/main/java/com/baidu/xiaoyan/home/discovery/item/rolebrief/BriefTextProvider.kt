/*
 * Supplies RoleBriefView's lazy briefText by looking up the brief_text child on first use.
 */
package com.baidu.xiaoyan.home.discovery.item.rolebrief

import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.CollapsableTextView

class BriefTextProvider(private val view: RoleBriefView) : () -> CollapsableTextView {

    override fun invoke(): CollapsableTextView {
        return view.findViewById(R.id.brief_text)
    }
}
