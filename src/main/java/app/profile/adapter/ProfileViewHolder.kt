package app.profile.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// 角色个人信息界面 ViewHolder
class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
