/*
 * A two-method callback: panel messages arrive as raw strings, and the panel settings given to
 * onUpdate may be null.
 */
package landingpage

/**
 * Told what the chat page says about its panels: a panel message, and the panel settings of a
 * newly shown character.
 */
interface PageListener {
    /** [isText] is true outside voice mode. */
    fun onMessage(msg: String, isText: Boolean)

    fun onUpdate(panelConfig: String?)
}
