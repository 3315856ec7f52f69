/*
 * Applies a value chosen in the picker dialog: closes the dialog if it is showing, stores the
 * result's text and value on the PickerItem, shows the text in the holder's label and reports it
 * to the adapter's callback.
 */
package app.option

import app.panel.GuideTimeValue
import app.panel.PickerItem

/**
 * 模型选择回调
 */
class ModelPickLambda(
    val subAdapter: OptionPickerAdapter,
    val model: PickerItem,
    val holder: OptionHolder,
) : (GuideTimeValue) -> Unit {
    override fun invoke(result: GuideTimeValue) {
        val dlg = subAdapter.dialog
        if (dlg != null && dlg.isShowing) {
            subAdapter.dialog?.dismiss()
        }
        model.label = result.displayText
        model.value = result
        holder.labelView.setText(model.label.toString())
        // Only the first pick clears selectable and redraws the whole picker list; later picks
        // skip that refresh.
        if (model.selectable) {
            model.selectable = false
            subAdapter.notifyDataSetChanged()
        }
        subAdapter.callback?.onOptionChosen(result.displayText)
    }
}
