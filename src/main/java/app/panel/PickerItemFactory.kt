/*
 * Creates a new PickerItem on each call; PickerConfig uses it to build its item list.
 */
package app.panel

internal object PickerItemFactory : () -> PickerItem {
    override fun invoke(): PickerItem {
        return PickerItem()
    }
}
