/*
 * items holds the rows, and a footer, when set, takes one more position after the last of them.
 * Subclasses supply only the rows' view types, holders and binding, and must not use type -1,
 * which marks the footer.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.BotMessage

/**
 * A list page's adapter: its rows, and an optional footer shown after them.
 */
abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<BotMessage> = ArrayList()

    var footer: View? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    abstract fun getRowType(position: Int): Int

    abstract fun createRow(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindRow(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Example: 3 items and a footer give 4 positions, with the footer at position 3.
     */
    override fun getItemCount(): Int = items.size + if (footer != null) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position == items.size) FOOTER_TYPE else getRowType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val footerView = footer
        // The footer is detached from any earlier parent first, because a view can have only one
        // parent. With no footer set, type -1 falls through to createRow.
        if (viewType == FOOTER_TYPE && footerView != null) {
            (footerView.parent as? ViewGroup)?.removeView(footerView)
            return Holder(footerView)
        }
        return createRow(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < items.size) bindRow(holder, position)
    }

    companion object {
        const val FOOTER_TYPE = -1
    }
}
