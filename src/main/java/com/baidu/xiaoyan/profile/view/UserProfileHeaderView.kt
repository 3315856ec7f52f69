/*
 * Inflates the profile header layout into itself and exposes its avatar and nickname views for
 * callers to fill. setUserOffline swaps the nickname for the offline text and resets the avatar's
 * image URI.
 */
package com.baidu.xiaoyan.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.xiaoyan.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The profile header of the mine page: the user's avatar and nickname.
 */
class UserProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val avatar: SimpleDraweeView
    val nickname: TextView

    init {
        // Inflated with this view as root and attached, so the layout's views become its children
        // and the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.user_profile_header_view, this)
        avatar = findViewById(R.id.user_profile_avatar)
        nickname = findViewById(R.id.user_profile_nickname)
    }

    /** Marks the header of an account that is no longer in service. */
    fun setUserOffline() {
        nickname.setText(R.string.user_profile_offline)
        avatar.setImageURI("")
    }
}
