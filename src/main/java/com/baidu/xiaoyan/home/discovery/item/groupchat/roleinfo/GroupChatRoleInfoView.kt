/*
 * Displays a role's name in a StrokePaddingTextView and hides the whole view when no role info is
 * supplied.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.R
import rolebrief.RoleBriefRequest

class GroupChatRoleInfoView : ConstraintLayout {
    /**
     * Looked up lazily after the constructor has inflated the layout, so the first setRoleInfo
     * call finds the child.
     */
    private val roleName by lazy(RoleNameFinder(this))

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_group_chat_role_info_view, this, true)
    }

    fun setRoleInfo(roleInfo: RoleBriefRequest?) {
        // A null role collapses the view with GONE so it takes no layout space. The name shown
        // before is left as it was.
        if (roleInfo == null) {
            visibility = View.GONE

            return
        }

        // Visibility is set again on every call because an earlier null call may have hidden the
        // view.
        visibility = View.VISIBLE
        roleName.text = roleInfo.name
    }

    private class RoleNameFinder(private val view: GroupChatRoleInfoView) :
        () -> StrokePaddingTextView {
        /**
         * Passed to lazy as its initializer, so findViewById runs only once per view instance.
         */
        override fun invoke() = view.findViewById<StrokePaddingTextView>(R.id.role_name)
    }
}
