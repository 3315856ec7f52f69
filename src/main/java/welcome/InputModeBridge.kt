/*
 * A single-method listener that receives each gradient change as a Boolean.
 */
package welcome

/** Told when the page's mask turns its gradient on or off. */
interface InputModeBridge {
    fun onMaskGradient(gradient: Boolean)
}
