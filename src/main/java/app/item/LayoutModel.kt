/*
 * Pairs an item model with a layout name.
 */
package app.item

open class LayoutModel(
    val layout: String,
    val model: ItemModel
) {
}
