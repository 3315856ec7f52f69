/*
 * Holds a tip's visibility and icon resource, visible by default.
 */
package app.tip

abstract class BaseTipState(isVisible: Boolean = true, iconResId: Int = 2131494112) {
    @JvmField
    var visible = isVisible

    @JvmField
    var resId: Int = iconResId
}
