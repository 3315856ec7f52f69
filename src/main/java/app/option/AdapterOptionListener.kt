/*
 * Passes OptionListener events to an OptionAdapter: switch changes go to the adapter's
 * changeCallback, read at call time, and option choices are ignored.
 */
package app.option

/**
 * 选项回调适配器
 */
class AdapterOptionListener(val adapter: OptionAdapter) : OptionListener {
    override fun onSwitchChanged(isOn: Boolean) {
        adapter.changeCallback?.invoke(isOn)
    }
    
    override fun onOptionChosen(option: String) {
    }
}
