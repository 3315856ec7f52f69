package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.widget.CollapsableTextView
import component.ComponentContext

class GroupChatComponentGroup(componentContext: ComponentContext) {

    // role brief panel, text sizes aligned with the list text size
    val roleBriefComponent: RoleBriefComponent by lazy {
        // Built once on first access, so the text size changes below apply to this single instance
        // only.
        val result =
            RoleBriefComponent(
                componentContext
            )
        val tv = result.contentView.findViewById<CollapsableTextView>(R.id.content)
        val res = componentContext.context.resources
        val txtSize = res.getDimension(R.dimen.text_size_list_l)
        tv.setTextSize(txtSize)
        // The expand button gets the same size as the body text so both read at one scale.
        tv.setExpandBtnTextSize(txtSize)
        result
    }

    // widgets entry stub, looked up in the root view on first use
    val widgetsEntryStub: ComponentViewStub by lazy {
        rootView.findViewById<ComponentViewStub>(R.id.widgets_entry_cache)
    }

}
