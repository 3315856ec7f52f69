package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent
import com.baidu.xiaoyan.widget.CollapsableTextView
import com.facebook.drawee.view.SimpleDraweeView
import component.ComponentContext
import featureflag.FeatureFlags
import statistics.reportEvent
import statparams.StatParams
import viewclick.onThrottledClick

class CharacterComponentGroup(componentContext: ComponentContext) {

    var returnedFromChat = false

    var pausedWhileChatting = false

    /**
     * Lazy, so the lookup runs on first access, when the root view exists; later reads reuse the
     * same reference.
     */
    val stub1 by lazy {
        getRootView().findViewById<ComponentViewStub>(2131559373)
    }

    val stub2 by lazy {
        getRootView().findViewById<ComponentViewStub>(2131559374)
    }

    val stub3 by lazy {
        getRootView().findViewById<ComponentViewStub>(2131559415)
    }

    val stub4 by lazy {
        getRootView().findViewById<ComponentViewStub>(2131559413)
    }

    // Idle only when not back from chat, the flag is off and no chat pause is pending.
    val idleState: () -> Boolean = {
        !returnedFromChat && !FeatureFlags.isEnabled && !pausedWhileChatting
    }

    /**
     * Clears only the chat pause; idleState stays false while returnedFromChat is set.
     */
    val onChatResumed: () -> Unit = {
        pausedWhileChatting = false
    }

    /**
     * The chat opens before reporting. clickType is used only for message chat and isAuto only for
     * normal chat.
     */
    val onChatClick: (Boolean, Boolean, String?) -> Unit = { isMessageChat, isAuto, clickType ->
        openChat(toMessageChat = isMessageChat)
        if (isMessageChat) {
            // With a null clickType, no ext map is passed to StatParams.build.
            val ext = if (clickType != null) mapOf("clicktype" to clickType) else null
            reportEvent(page = "discover", value = "gotomsgchat", ext = StatParams.build(ext))
        } else {
            reportEvent(
                page = "discover",
                value = "gotochat",
                ext = StatParams.build(mapOf("type" to if (isAuto) "auto" else "click")),
            )
        }
    }

    val roleBriefComponent by lazy {
        RoleBriefComponent(componentContext).also { component ->
            val textView = component.rootView.findViewById<CollapsableTextView>(2131560841)
            val dimension = componentContext.context.resources.getDimension(2131428857)
            textView.setTextSize(dimension)
            textView.setExpandBtnTextSize(dimension)
        }
    }

    val descView by lazy {
        LayoutInflater
            .from(componentContext.context)
            .inflate(R.layout.item_component_troller_desc_layout, null)
    }

    val dislikeAnimComponent by lazy {
        DislikeAnimComponent(componentContext)
    }

    val roleInfoComponent by lazy {
        RoleInfoComponent(componentContext).also { component ->
            val root = component.rootView
            val avatarView = root.findViewById<SimpleDraweeView>(2131560844)
            (avatarView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                val size = componentContext.context.resources.getDimensionPixelSize(2131428900)
                params.width = size
                params.height = size
                // Setting layoutParams again requests a new layout; changing the fields alone does
                // not.
                avatarView.layoutParams = params
            }
            val nameView = root.findViewById<TextView>(2131560845)
            (nameView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.leftMargin = componentContext.context.resources.getDimensionPixelSize(2131428912)
                nameView.layoutParams = params
            }
            // The size is already in pixels, so the default scaled unit would scale it twice.
            nameView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                componentContext.context.resources.getDimensionPixelSize(2131428892).toFloat(),
            )
            root.onThrottledClick {
                openRoleDetail()
                reportRoleInfoClick()
            }
        }
    }
}
