/*
 * Lets keyboard handling shift a page without knowing the page's layout.
 */
package app.listener

/** A page that can move its content above a keyboard of height [top]. */
interface KeyboardAdjustable {
    fun adjust(top: Int)
}
