/*
 * Applies an option picked from the menu: closes the menu, shows the option's text in the holder's
 * label, either alone or after the model's name, stores it as the model's label and reports it to
 * the adapter's callback.
 */
package app.option

import app.panel.EmptyItem
import app.panel.PickerItem

/**
 * 选项选择回调
 */
class OptionPickLambda(
    val subAdapter: OptionPickerAdapter,
    val options: List<EmptyItem>,
    val model: PickerItem,
    val holder: OptionHolder,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        subAdapter.menuView?.dismissAnimated()
        // An out-of-range position yields null, and nothing changes beyond closing the menu.
        val selectedOption = options.getOrNull(position)
        if (selectedOption != null) {
            val labelText: String
            // With replaceName false, a model named Size and an option Large show "Size Large".
            if (model.replaceName) {
                holder.labelView.setText(selectedOption.text)
            } else {
                val label = "${model.name} ${selectedOption.text}"
                holder.labelView.setText(label)
            }
            labelText = selectedOption.text
            model.label = labelText
            // clearsLabel wipes the stored label afterwards, yet the callback below still receives
            // the option's text.
            if (selectedOption.clearsLabel) {
                model.label = null
            }
            subAdapter.callback?.onOptionChosen(labelText)
        }
    }
}
