/*
 * Instance access to the LayoutDimensions default sizes, read afresh on each get.
 */
package app.view

class LayoutDimensionsCompanion {

    val defaultWidth: Float
        get() = LayoutDimensions.defaultWidth

    val defaultHeight: Float
        get() = LayoutDimensions.defaultHeight
}
