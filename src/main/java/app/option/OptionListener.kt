/*
 * Callbacks for an option row: a switch turning on or off, and the text of a chosen option.
 */
package app.option

interface OptionListener {
    fun onSwitchChanged(isOn: Boolean)
    fun onOptionChosen(option: String)
}
