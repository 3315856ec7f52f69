/*
 * Wraps an integer type; create maps enabled to 1 and disabled to 2.
 */
package app.signal

class ContentEvent(val type: Int) {

    companion object Factory {

        fun create(enabled: Boolean): ContentEvent {
            return ContentEvent(if (enabled) 1 else 2)
        }
    }
}
