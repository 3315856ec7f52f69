/*
 * Shows a list of EditSelectModel rows in a RecyclerView, drawing rows whose isContent is false as
 * title text and the rest as selectable content items. setData replaces the whole list and
 * redraws. setSelectedPosition moves the single selection to a content row, redraws, and then
 * tells listener. getSelectedItem reads the same selectedPosition back. color is applied only when
 * a content holder is created, so set it before rows are first laid out.
 */
package com.baidu.xiaoyan.chat.landing.edit.adapter

import com.baidu.xiaoyan.R
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import chat.landing.EditSelectModel
import com.baidu.xiaoyan.chat.landing.edit.widget.ChatLandingEditContentItemView

/**
 * ChatLanding 编辑页 选择器 adapter
 */
@Suppress("SpellCheckingInspection")
class ChatLandingEditSelectAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 选中事件监听器
     */
    interface OnItemSelectListener {
        fun onItemSelected(position: Int)
    }

    var listener: OnItemSelectListener? = null

    /**
     * 颜色
     */
    @ColorInt
    var color: Int = Color.TRANSPARENT

    /**
     * The adapter's own copy of the rows; setData copies the caller's elements into it.
     */
    private val items = mutableListOf<EditSelectModel>()

    /**
     * Index of the one selected content row, or NO_POSITION (-1) when none; setData leaves it
     * unchanged.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    /**
     * The ordinals of these values are the view-type ints passed from getItemViewType to
     * onCreateViewHolder.
     */
    private enum class TYPE {
        TITLE, CONTENT, INVALID
    }

    fun setData(list: List<EditSelectModel>) {
        items.clear()
        items.addAll(list)
        this.notifyDataSetChanged()
    }

    fun getSelectedItem() : EditSelectModel? {
        // Returns null for NO_POSITION and for an index left over from a longer list.
        if (selectedPosition < 0 || selectedPosition >= items.size) {
            return null
        }
        return items[selectedPosition].run {
            if (isContent) {
                this
            } else {
                null
            }
        }
    }

    /**
     * Example: with a title at 0 and content at 1, passing 0 changes nothing and fires no
     * callback, while passing 1 selects it and calls onItemSelected(1).
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition || position >= items.size) {
            return
        }
        if (items[position].isContent) {
            selectedPosition = position
            // A full refresh redraws both the previously selected row and the newly selected row.
            this.notifyDataSetChanged()
            // Called after the refresh, so getSelectedItem already returns the new row inside the
            // callback.
            listener?.onItemSelected(position)
        }
    }

    /**
     * 内容 Holder
     */
    private class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val contentView by lazy {
            itemView.findViewById<ChatLandingEditContentItemView>(R.id.content_view)
        }

        fun bindData(model: EditSelectModel) {
            contentView.setData(model.content)
        }

        /**
         * 绑定选中状态
         */
        fun bindSelected(select: Boolean) {
            contentView.setSelect(select)
        }

        fun bindColor(@ColorInt color: Int) {
            contentView.setColor(color)
        }
    }

    /**
     * 标题 Holder
     */
    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTextView by lazy {
            itemView.findViewById<TextView>(R.id.title_text_view)
        }

        fun bindTitle(model: EditSelectModel) {
            titleTextView.text = model.content
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        if (position >= items.size) {
            return TYPE.INVALID.ordinal
        }
        return items[position].run {
            if (isContent) {
                TYPE.CONTENT
            } else {
                TYPE.TITLE
            }
        }.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against a bind for a position beyond the current list.
        if (position >= items.size) return
        when(holder) {
            is TitleViewHolder -> {
                holder.bindTitle(items[position])
            }
            is ContentViewHolder -> {
                holder.bindData(items[position])
                holder.bindSelected(selectedPosition == position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE.TITLE.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_landing_edit_select_title, parent, false)
                TitleViewHolder(view)
            }
            TYPE.CONTENT.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_landing_edit_select_content, parent, false)
                // Color is bound once at creation and holders are reused, so a later color change
                // reaches only holders created after it.
                ContentViewHolder(view).also {
                    it.bindColor(color)
                }
            }
            else -> {
                // Fallback for INVALID or unknown types: a bare View with no title_text_view,
                // wrapped as a TitleViewHolder.
                TitleViewHolder(View(parent.context))
            }
        }
    }
}
