/*
 * Menu item with a mutable title and checked and selected flags, both initially false.
 */
package app.menu3

open class TitledMenuItem(id: Int, var title: String, checkable: Boolean = true) : MenuItemBase(
    id,
    checkable
) {
    var checked = false
    var selected = false
}
