/*
 * Feeds a RecyclerView from one model that is read according to the type string. A ButtonSection
 * supplies button rows, a GuideSetField supplies choice rows, and a PickerConfig supplies picker
 * rows, where icon-type items get an image-only row. Selection is written back into the model
 * (selectedIndex, selectedIndexes, item label and value) and into its cachedData, then
 * notifyDataSetChanged redraws every row from that state. Picker rows open either a popup menu
 * anchored on the row or, for "timePicker" items, a PickerDialog. callback.onSwitchChanged(true)
 * is called before that dialog opens and onSwitchChanged(false) after it closes.
 */
package app.option

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.menu.MenuBuilder
import app.panel.BaseWidget
import app.panel.ButtonSection
import app.panel.GuideSetField
import app.panel.GuideTimeValue
import app.panel.PickerConfig
import app.panel.PickerConfig.PickerItem
import app.skin.ViewUtils
import app.time.TimeContextHolder
import app.timepicker.PickerDialog
import app.timepicker.TimeFormatter
import com.baidu.newapp.widget.dialog.menu.CommonMenuView2
import com.baidu.searchbox.skin.NightModeHelper
import picker.menu.AdoreAnimationHelper
import picker.menu.PickerMenuAdapter

/**
 * model is cast to the subclass that matches type in every method; when the cast fails, the item
 * count is 0 and binding returns early.
 */
class OptionPickerAdapter(
    private val context: Context,
    private val type: String,
    private var model: BaseWidget?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(){

    /**
     * Holds the menu built by the most recent showMenu call; each call replaces it.
     */
    private var menuView: CommonMenuView2? = null

    /**
     * The time picker dialog this adapter currently owns; showPickerDialog dismisses it if it is
     * showing before creating a new one.
     */
    private var dialog: PickerDialog? = null

    /**
     * Receives true just before a time picker is scheduled and false 100 ms after that picker is
     * dismissed.
     */
    var callback: OptionListener? = null

    /**
     * Counts the list that belongs to type; a null model, a model of the wrong class or a null
     * list all give 0, so no rows are created.
     */
    override fun getItemCount(): Int {
        return when {
            type == BaseWidget.CONSTANTS.buttonType() -> {
                (model as? ButtonSection)?.items?.size ?: 0
            }
            type == BaseWidget.CONSTANTS.pickerType() -> {
                (model as? PickerConfig)?.items?.size ?: 0
            }
            // Both choice types read GuideSetField.options; choiceTextType is the multi-select
            // variant (see isMultiSelect below).
            type == BaseWidget.CONSTANTS.choiceImageType() || type == BaseWidget.CONSTANTS.choiceTextType() ->{
                (model as? GuideSetField)?.options?.size ?: 0
            }
            else -> {
                0
            }
        }
    }

    /**
     * Returns 1 only for picker items whose own type is iconType, which onCreateViewHolder maps to
     * ImageOptionHolder; every other row keeps the default from super.
     */
    override fun getItemViewType(position: Int): Int {
        return if(type == BaseWidget.CONSTANTS.pickerType()
            && (model as? PickerConfig)?.items?.getOrNull(position)?.type == BaseWidget.CONSTANTS.iconType()){
            1
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Dispatches on the holder class; each branch re-reads model as its expected class and returns
     * early if the cast or the item lookup fails.
     */
    override fun onBindViewHolder(vh: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if(vh is ItemViewHolder){
            val model = model as? ButtonSection ?: return
            val item = model.items?.getOrNull(position) ?: return
            // Binding the selected row also stores its name in cachedData, so the cache matches
            // selectedIndex even before any click.
            if(position == model.selectedIndex){
                vh.icon.isSelected = true
                (this.model as ButtonSection).cachedData = item.name
            } else {
                vh.icon.isSelected = false
            }
            vh.selectedMark.visibility = if(vh.icon.isSelected) View.VISIBLE else View.GONE
            // After a click the whole list is redrawn, so the previously selected row loses its
            // mark.
            vh.itemView.setOnClickListener {
                model.selectedIndex = position
                (this.model as ButtonSection).cachedData = item.name
                notifyDataSetChanged()
            }
            vh.icon.setImageURI(item.iconUrl)
            vh.title.text = item.name
        }
        else if(vh is ChoiceViewHolder){
            val model = model as? GuideSetField ?: return
            val options = model.options ?: return
            val item = options.getOrNull(position) ?: return
            val isMultiSelect = type == BaseWidget.CONSTANTS.choiceTextType()

            // In single-select mode the selected row's text becomes cachedData during bind.
            if(model.selectedIndexes.contains(position)){
                vh.root.isSelected = true
                if(!isMultiSelect){
                    (this.model as GuideSetField).cachedData = item.text
                }
            } else {
                vh.root.isSelected = false
            }
            //多选时 cachedData 保存所有选中项的文本
            if(isMultiSelect){
                val cache = (this.model as GuideSetField).cachedData
                // cachedData becomes an empty mutable set unless it already is one; because it is
                // a set, binding again adds no duplicate texts.
                if(cache !is MutableSet<*>){
                    (this.model as GuideSetField).cachedData = mutableSetOf<String>()
                }

                // Example: selectedIndexes {0, 2} with option texts "A", "B", "C" puts "A" and "C"
                // in the set; null or empty texts are skipped.
                model.selectedIndexes.forEach {
                    val current = (this.model as? GuideSetField)?.options?.getOrNull(it)?.text
                    if(!current.isNullOrEmpty()){
                        ((this.model as GuideSetField).cachedData as? MutableSet<String>)?.add(current)
                    }
                }
            }

            vh.text.text = item.text
            vh.text.setStrokeWidth(0.5f)
            vh.itemView.setOnClickListener {
                if(isMultiSelect){
                    //多选至少保留一个选中项
                    if(model.selectedIndexes.contains(position)){
                        // The last remaining selection cannot be removed: with selectedIndexes
                        // {3}, clicking row 3 leaves {3}.
                        if(model.selectedIndexes.size > 1){
                            model.selectedIndexes.remove(position)
                        }
                    } else {
                        model.selectedIndexes.add(position)
                    }
                } else {
                    // Single-select replaces the whole selection with the clicked row.
                    model.selectedIndexes.clear()
                    model.selectedIndexes.add(position)
                }
                // On click the set is cleared and rebuilt from the indexes, so deselected texts
                // leave the cache.
                if(isMultiSelect){
                    if((this.model as GuideSetField).cachedData !is MutableSet<*>){
                        (this.model as GuideSetField).cachedData = mutableSetOf<String>()
                    }
                    ((this.model as GuideSetField).cachedData as? MutableSet<String>)?.clear()
                    model.selectedIndexes.forEach {
                        val current = (this.model as? GuideSetField)?.options?.getOrNull(it)?.text
                        if(!current.isNullOrEmpty()){
                            ((this.model as GuideSetField).cachedData as? MutableSet<String>)?.add(current)
                        }
                    }
                }
                notifyDataSetChanged()
            }
            // Selected rows use the fg2 text color and unselected rows use fg1.
            if(vh.root.isSelected){
                ViewUtils.applyTextStyle(vh.text, com.baidu.ala.R.color.ala_guide_text_fg2_color)
            } else {
                ViewUtils.applyTextStyle(vh.text, com.baidu.ala.R.color.ala_guide_text_fg1_color)
            }
            ViewUtils.applyBackground(vh.root, com.baidu.ala.R.drawable.input_guide_item_bg)
            val lp = vh.text.layoutParams as LinearLayout.LayoutParams

            // With an icon, the text margin is 0 and the icon is shown. A selected row prefers
            // selectedIcon and falls back to icon, and night mode picks nightUrl over dayUrl.
            val option = model.options?.get(position)
            if (option?.icon != null) {
                lp.marginStart = 0

                vh.icon.visibility = View.VISIBLE
                val icon = option.selectedIcon
                if (vh.root.isSelected) {
                    if(NightModeHelper.isNightMode()){
                        if(icon != null){
                            vh.icon.setImageURI(icon.nightUrl)
                        } else {
                            vh.icon.setImageURI(option.icon?.nightUrl)
                        }
                    } else {
                        if(icon != null){
                            vh.icon.setImageURI(icon.dayUrl)
                        } else {
                            vh.icon.setImageURI(option.icon?.dayUrl)
                        }
                    }
                } else {
                    if(NightModeHelper.isNightMode()){
                        vh.icon.setImageURI(option.icon?.nightUrl)
                    } else {
                        vh.icon.setImageURI(option.icon?.dayUrl)
                    }
                }
            } else if (option != null) {
                lp.marginStart = ViewUtils.resolveDimen(vh.text,R.dimen.ala_guide_common_margin)
                vh.icon.visibility = View.GONE
            }
        }
        else if(vh is ImageOptionHolder){
            // The image is set only when the item has an icon, using nightUrl in night mode and
            // dayUrl otherwise.
            val model = model as? PickerConfig ?: return
            val option = model.items?.getOrNull(position) ?: return
            val icon = option.icon
            if(icon != null){
                if(NightModeHelper.isNightMode()){
                    vh.image.setImageURI(icon.nightUrl)
                } else {
                    vh.image.setImageURI(icon.dayUrl)
                }
            }
        }
        else if(vh is OptionHolder){
            vh.indicator.visibility = View.VISIBLE
            val model = model as? PickerConfig ?: return
            val item = model.items?.getOrNull(position) ?: return
            //时间选择项还没有值时，按第一个日期模式生成默认值
            if(item.type == "timePicker"){
                val valueObj: Any? = item.value
                if(valueObj !is GuideTimeValue){
                    val context = TimeContextHolder.provider.current()
                    val mode = DateModeMapper.toDateModes(item.slidOptions)[0].dateMode
                    val timeValue = TimeFormatter.parse(context, mode)
                    item.value = timeValue
                    item.label = timeValue.format(context)
                } else if(item.label == null){
                    item.label = (valueObj as? GuideTimeValue)?.format(TimeContextHolder.provider.current())
                }
            }

            // timePicker items and items with replaceName show the label alone; others show "name
            // label", e.g. name "Size" and label "Large" give "Size Large".
            val label = if(item.label != null){
                if(item.type == "timePicker" || item.replaceName){
                    item.label.toString()
                } else {
                    "${item.name} ${item.label}"
                }
            } else {
                // Without a label the row shows only the name, but a non-empty defaultValue is
                // copied into label, so the next bind shows "name defaultValue".
                val defaultValue= item.defaultValue
                if(!defaultValue.isNullOrEmpty()){
                    item.label = defaultValue
                }
                item.name
            }

            vh.label.text = label
            vh.label.setStrokeWidth(0.5f)
            ViewUtils.applyTextStyle(vh.label, com.baidu.ala.R.color.ala_guide_text_fg1_color)

            // timePicker rows open the dialog; all other picker rows open the option menu built
            // from item.options.
            vh.itemView.setOnClickListener {
                if(item.type == "timePicker"){
                    showTimePicker(vh, item)
                } else {
                    showMenu(item.options, vh, item)
                }
            }
            // The background depends on the item's selectable flag.
            if(item.selectable){
                ViewUtils.applyBackground(vh.root, com.baidu.ala.R.drawable.bg_item_option_picker_item_selected)
            } else {
                ViewUtils.applyBackground(vh.root, com.baidu.ala.R.drawable.input_guide_item_bg)
            }
            ViewUtils.applyIndicatorStyle(vh.indicator, com.baidu.ala.R.drawable.ic_option_picker_item_arrow)
        }
    }

    /**
     * Picks the holder from type, and for picker rows also from the view type. Any type other than
     * button or picker, including unknown ones, gets a ChoiceViewHolder.
     */
    override fun onCreateViewHolder(vp: ViewGroup, vt: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when {
            type == BaseWidget.CONSTANTS.buttonType() -> {
                ItemViewHolder(LayoutInflater.from(vp.context).inflate(R.layout.item_option_adore, vp, false))
            }
            type == BaseWidget.CONSTANTS.pickerType() -> {
                if(vt == 1){
                    ImageOptionHolder(LayoutInflater.from(vp.context).inflate(R.layout.item_option_image, vp, false))
                } else {
                    OptionHolder(LayoutInflater.from(vp.context).inflate(R.layout.new_option_picker_item, vp, false))
                }
            }
            else -> {
                ChoiceViewHolder(LayoutInflater.from(vp.context).inflate(R.layout.new_option_choice_item, vp, false))
            }
        }
    }

    /**
     * Does nothing for a null or empty option list. Choosing entry i sets item.label to that
     * entry's label, or to its name when the label is null, then redraws.
     */
    private fun showMenu(items: List<PickerItem>?, vh: OptionHolder, item: PickerItem) {
        if(items.isNullOrEmpty()) return
        val adapter = PickerMenuAdapter(context)
        adapter.setOnItemClick { i ->
            val selected = items.getOrNull(i) ?: return@setOnItemClick
            item.label = selected.label ?: selected.name
            notifyDataSetChanged()
        }

        //对adapter 中添加数据
        adapter.setItems(items)

        // The menu is anchored at the horizontal center and top edge of the row's on-screen
        // visible rect. For example, left 100, width 200 and top 500 give (200, 500).
        val rect = Rect()
        vh.root.getGlobalVisibleRect(rect)

        val x = rect.left + rect.width() / 2
        val y = rect.top

        menuView = MenuBuilder(context)
            .setMenuAdapter(adapter)
            .setContentAreaPosition(x, y)
            .setAnimator(AdoreAnimationHelper(context))
            .setFrom("from_input_panel_picker")
            .build()

        // The row's arrow indicator stays selected while the menu is open.
        menuView?.setOnVisibilityListener(object : CommonMenuView2.OnVisibilityListener {
            override fun onShow() {
                vh.indicator.isSelected = true
            }

            override fun onClose() {
                vh.indicator.isSelected = false
            }
        })
        // The cast requires context to be an Activity and throws ClassCastException otherwise.
        menuView?.show(context as Activity)
    }


    private fun showTimePicker(vh: OptionHolder, item: PickerItem) {
        // The callback fires first; the dialog opens about 300 ms later, after one further post to
        // the row's message queue.
        callback?.onSwitchChanged(true)
        vh.itemView.postDelayed({
            vh.itemView.post {
                showPickerDialog(this, item, vh)
            }
        }, 300)
    }

    /**
     * Works on the adapter passed in, reading and replacing its dialog and callback fields.
     */
    private fun showPickerDialog(
        adapter: OptionPickerAdapter,
        pickerItem: PickerItem,
        holder: OptionHolder
    ) {
        adapter.dialog?.let { current ->
            if (current.isShowing) {
                current.dismiss()
            }
        }

        val createdDialog = PickerDialog(adapter.context).apply {
            // Dismissal reports false 100 ms later, pairing with the true sent in showTimePicker.
            setOnDismissListener {
                holder.itemView.postDelayed({
                    adapter.callback?.onSwitchChanged(false)
                }, 100)
            }
        }
        adapter.dialog = createdDialog

        // The stored value is preselected only when it is a GuideTimeValue; otherwise the picker
        // gets null.
        val selectedTime = pickerItem.value as? GuideTimeValue
        createdDialog.showPicker(
            selectedTime,
            DateModeMapper.toDateModes(pickerItem.slidOptions)
        ) { result ->
            pickerItem.value = result
            // A null result clears both value and label, so the next bind regenerates the default
            // value and label for this item.
            pickerItem.label = result?.format(TimeContextHolder.provider.current())
            adapter.notifyDataSetChanged()
        }
    }
}
