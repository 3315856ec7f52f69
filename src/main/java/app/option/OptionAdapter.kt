/*
 * Shows up to three option rows, each with a title and a horizontal list of choices driven by its
 * own OptionPickerAdapter. setItems replaces the rows and redraws them all; binding a row chooses
 * the child adapter by the widget's summary, applies default selections, attaches that adapter and
 * restyles the title. childAdapter holds whichever child adapter the most recent bind created, and
 * refreshStyle notifies that one. Switch changes from picker rows reach changeCallback through
 * AdapterOptionListener.
 */
package app.option

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.DisplayUtils
import app.panel.BaseWidget
import app.panel.ButtonSection
import app.panel.GuideSetField
import app.panel.PickerConfig
import app.ui.ViewUtils
import app.util.RangeUtils

/**
 * 选项适配器
 */
class OptionAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<BaseWidget>? = null
    var childAdapter: OptionPickerAdapter? = null
    /**
     * Receives switch state from picker rows; while null, those changes are dropped.
     */
    var changeCallback: ((Boolean) -> Unit)? = null
    var itemWidth: Float = DisplayUtils.dpToPx(111)
    var itemHeight: Float = DisplayUtils.dpToPx(71)
    var itemGap: Float = DisplayUtils.dpToPx(71)

    fun bindOption(holder: OptionItemHolder, position: Int) {
        val item = items?.getOrNull(position) ?: return
        // A fresh horizontal layout manager is set on every bind, replacing the one left by the
        // row previously bound to this holder.
        holder.optionRecyclerView.setLayoutManager(LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false))
        when (item.summary) {
            BaseWidget.CONSTANTS.buttonType() -> {
                val button = item as? ButtonSection
                if (button != null) {
                    holder.titleView.setText(button.tag)
                    // A negative selectedIndex means nothing is chosen; with selectFirstByDefault
                    // the first button becomes selected, so -1 becomes 0.
                    if (button.selectedIndex < 0 && button.selectFirstByDefault) {
                        button.selectedIndex = 0
                    }
                    childAdapter = OptionPickerAdapter(this.context, item.summary, button)
                }
            }
            BaseWidget.CONSTANTS.pickerType() -> {
                val config = item as? PickerConfig
                if (config != null) {
                    // Every picker entry is reset to not selectable each time the row is bound.
                    config.items?.forEach { it.selectable = false }
                    holder.titleView.setText(config.tag)
                    childAdapter = OptionPickerAdapter(this.context, item.summary, config).also {
                        it.callback = AdapterOptionListener(this)
                    }
                }
            }
            BaseWidget.CONSTANTS.guideSetType(), BaseWidget.CONSTANTS.guideSetAltType() -> {
                val field = item as? GuideSetField
                if (field != null) {
                    holder.titleView.setText(field.tag)
                    // Same default as for buttons, but for multiple selection: index 0 is added
                    // only when no index is chosen yet.
                    if (field.selectedIndices.size == 0 && field.selectFirstByDefault) {
                        field.selectedIndices.add(0)
                    }
                    childAdapter = OptionPickerAdapter(this.context, item.summary, field)
                }
            }
        }
        holder.optionRecyclerView.setAdapter(childAdapter)
        refreshStyle(holder)
    }

    override fun getItemCount(): Int {
        val count = items?.size ?: 0
        // The count goes through RangeUtils.coerceAtMost with a limit of 3, so rows past that
        // limit are never bound.
        return RangeUtils.coerceAtMost(count, 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionItemHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(2131886488, parent, false)
        val recyclerView = itemView.findViewById<RecyclerView>(2131560325)
        // The decoration is added once per inflated row; adding it during binding would stack
        // another one each time the holder is reused.
        recyclerView.addItemDecoration(OptionItemDecoration())
        return OptionItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindOption(holder as OptionItemHolder, position)
    }

    fun setItems(newItems: List<BaseWidget>?) {
        this.items = newItems
        notifyDataSetChanged()
    }

    fun refreshStyle(holder: OptionItemHolder) {
        ViewUtils.setTextColorRes(holder.titleView, 2131362741)
        holder.titleView.setStrokeWidth(0.5f)
        childAdapter?.notifyDataSetChanged()
    }
}
