/*
 * Builds one menu entry: a vertical linear layout with a background drawable, which inflates its
 * icon-and-label layout into itself and keeps both child views for setData to fill.
 */
package com.baidu.newapp.browser.landing.ability.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.newapp.R

class MenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

        // 1. 两个子 View
        private val iconView: ImageView
        private val nameView: TextView

        /**
         * The child lookups must come after the inflate, since those ids exist only once the
         * layout is attached to this view.
         */
        init {
            orientation = VERTICAL
            setBackgroundResource(R.drawable.menu_item_background)

            // 2. 填充布局
            LayoutInflater.from(context)
                .inflate(R.layout.view_menu_item, this, true)

            // 3. 拿到引用
            iconView = findViewById(R.id.iv_icon)
            nameView = findViewById(R.id.tv_name)
        }

        /**
         * 设置图标和文字
         */
        fun setData(iconRes:Int,  name: String) {
            // iconRes is a drawable resource id; both views are replaced on every call.
            iconView.setImageResource(iconRes)
            nameView.text = name
        }

}
